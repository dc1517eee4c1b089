/*
 * Checks that starting the app fetches the app config into the APP_CONF preference and stamps
 * INFO_CHECK_TIME. A further fetch happens only once that stamp is more than 30 minutes old.
 * fetchedConf is also called from other tests to block until the fetch result has been stored.
 */
package com.zensatia.quote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.config.AppConfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppConfFetchTest {
    /** Waits for the config fetched from the local server (the app start asks for it). */
    public static String fetchedConf(Application app) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 s in all, idling the main looper each time so
        // that results posted there get applied. It returns an empty string if nothing arrives.
        for (int i = 0; i < 500 && Utils.getStringPref(app, "APP_CONF", "").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return Utils.getStringPref(app, "APP_CONF", "");
    }

    @Test
    public void appStartFetchesTheConfigAtMostEveryHalfHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(fetchedConf(app).contains("\"use_fsi_lock\""));
        assertEquals("quote-app", AppConfManager.getAppConf(app).ads_appId);
        assertTrue(Utils.isEventSdkEnabled(app));
        assertEquals("com.zensatia.rewardevent.lock", Utils.getEventPackageName(app));
        // The check time was written within the last minute.
        assertTrue(Utils.getLongPref(app, "INFO_CHECK_TIME", 0) > System.currentTimeMillis() - 60_000);

        // within 30 min of the last check nothing is fetched
        Utils.saveString(app, "APP_CONF", "");
        AppConfManager.fetchAppConf(app);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("", Utils.getStringPref(app, "APP_CONF", ""));
        assertFalse(Utils.isEventSdkEnabled(app));

        // 31 minutes in the past is just outside the 30 minute window, so this call fetches again.
        Utils.saveLong(app, "INFO_CHECK_TIME", System.currentTimeMillis() - 31 * 60_000L);
        AppConfManager.fetchAppConf(app);
        assertTrue(fetchedConf(app).contains("quote-app"));
    }
}
