package com.zensatia.quote;

import com.zensatia.quote.context.WApplication;

/**
 * The app's Application for tests (robolectric.properties): the same WApplication, with the
 * app's hosts pointed at the local servers before it starts, so no test reaches outside.
 */
public class LocalHostsApplication extends WApplication {
    @Override
    public void onCreate() {
        try {
            LocalHosts.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
