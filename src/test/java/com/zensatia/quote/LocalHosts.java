package com.zensatia.quote;

import localserver.LocalServer;

/** Starts the local servers of stubs/ once and points every host of the app at them. */
public final class LocalHosts {
    private static LocalServer server;

    private LocalHosts() {
    }

    public static synchronized String start() throws Exception {
        if (server == null) server = LocalServer.start(0);
        String url = server.baseUrl();
        // Each part points its hosts at url here.
        com.zensatia.waweatherlib.config.WConfig.setServerUrl(url);
        app.util.ApiConfig.devUrl = url;
        network.ConfigFetcher.setServerUrl(url);
        localserver.AdServer.pointAt(url);
        com.zensatia.rewardevent.EventSDK.setServerUrl(url);
        return url;
    }
}
