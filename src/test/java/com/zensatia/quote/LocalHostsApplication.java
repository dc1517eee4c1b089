package com.zensatia.quote;

import android.content.pm.Signature;

import com.zensatia.quote.context.WApplication;

import org.robolectric.Shadows;

/**
 * The app's Application for tests (robolectric.properties): the same WApplication, with the
 * app's hosts pointed at the local servers before it starts, so no test reaches outside,
 * and signed, as an installed app is.
 */
public class LocalHostsApplication extends WApplication {
    @Override
    public void onCreate() {
        try {
            LocalHosts.start();
            // an installed app is signed: the quiz SDK signs its requests with the certificate
            Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .signatures = new Signature[]{new Signature("30820122")};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
