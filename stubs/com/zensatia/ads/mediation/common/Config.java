/*
 * Stand-in for the maker's ad mediation library: fetches the slot configs of an ads app id from
 * the mediation config server (GET <server>/mediation/config?app_id=ID → {"slots":{slot:{key:value}}}),
 * keeps them in SharedPreferences for AdManager.init and hands them to AdManager. The server is a
 * setting (setServerUrl); with none set nothing is fetched.
 */
package com.zensatia.ads.mediation.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zensatia.ads.mediation.AdManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Config {
    private static final Config INSTANCE = new Config();
    private static volatile String serverUrl;

    public static Config getInstance() {
        return INSTANCE;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void immediatelyUpdate(Context context, String appId) {
        String server = serverUrl;
        if (server == null) return;
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                String json = get("/mediation/config?app_id=" + Uri.encode(appId));
                String slots = new org.json.JSONObject(json).getJSONObject("slots").toString();
                new Handler(Looper.getMainLooper()).post(() -> AdManager.update(app, slots));
            } catch (Exception e) {
                Log.w("Config", "mediation config: " + e);
            }
        }, "ads-config").start();
    }

    /** GET on the mediation server (also the ad host of the library's own adapters). */
    public static String get(String pathAndQuery) throws IOException {
        if (serverUrl == null) throw new IOException("no ad server set");
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + pathAndQuery).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
