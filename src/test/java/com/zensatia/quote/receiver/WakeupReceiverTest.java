/*
 * Drives the screen-wake flow under Robolectric by sending system broadcasts to the application
 * and checking which activity was started and which notifications were posted. Each test resets
 * the shared singletons, clears the audio-stream override and creates a ScreenOnMonitor service
 * before it sends anything. The wakes helper zeroes the receiver's static repeat-filter timestamp
 * before every screen-on, so checks that follow each other inside one test depend only on the
 * preference, broadcast or stream state the test has just set. ShadowStreams stands in for the
 * platform's stream check so that a test can mark exactly one audio stream as playing.
 */
package com.zensatia.quote.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.LockActivity;
import com.zensatia.quote.service.AppConfFetchTest;
import com.zensatia.quote.service.ScreenOnMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.ui.adapter.QuoteNavigator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WakeupReceiverTest.ShadowStreams.class)
public class WakeupReceiverTest {
    /**
     * One minute in milliseconds. For example, 4 * MIN is 240000 ms and places a timestamp inside
     * the 5 minute call window, while 6 * MIN places it outside.
     */
    private static final long MIN = 60 * 1000L;
    private Application app;
    private NotificationManager notifications;

    /** Lets a test mark an audio stream as playing (AudioSystem is read through reflection). */
    @Implements(className = "android.media.AudioSystem", isInAndroidSdk = false)
    public static class ShadowStreams extends ShadowAudioSystem {
        /**
         * The one stream id reported as playing. The value -1 matches no stream, so no stream is
         * playing. It is static and so outlives a test, which is why setUp puts it back.
         */
        static int active = -1;

        @Implementation
        protected static boolean isStreamActive(int stream, int inPastMs) {
            // Only the chosen stream reports as active, and the inPastMs window is ignored.
            return stream == active;
        }
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Without this reset, a stream left active by an earlier test in the same run would block
        // every wake.
        ShadowStreams.active = -1;
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // The service is only created, not started with a command.
        Robolectric.buildService(ScreenOnMonitor.class).create();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Screen on (past the 2 s repeat filter); true when it opened the lock screen. */
    private boolean wakes() {
        // Setting the static timestamp to 0 makes the gap to now far larger than 2 s, so the
        // repeat filter cannot block this screen-on.
        ReflectionHelpers.setStaticField(WakeupReceiver.class, "lastScreenOnTime", 0L);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        // getNextStartedActivity takes the next entry from the started-activity queue and returns
        // null when nothing was started, hence the null check.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(LockActivity.class.getName());
    }

    @Test
    public void wakeShowsTheLockScreenOnceInTheInterval() throws Exception {
        // With fresh preferences the first screen-on opens LockActivity and flags it with the
        // SCREEN_ON extra.
        ReflectionHelpers.setStaticField(WakeupReceiver.class, "lastScreenOnTime", 0L);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("SCREEN_ON", false));

        // screen off without overlay permission: the full-screen notification 4097
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // The notification's fullScreenIntent is a PendingIntent, and its saved intent shows which
        // activity it would open.
        Notification fsi = shadowOf(notifications).getNotification(4097);
        Intent viaFsi = shadowOf(fsi.fullScreenIntent).getSavedIntent();
        assertEquals(LockActivity.class.getName(), viaFsi.getComponent().getClassName());

        // Sets pref_lock to "1" before the lock screen opens, so the wake below falls inside that
        // interval. In wakeFilters, 9 minutes is blocked and 11 minutes is not.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_lock", "1").commit();
        // Captured before the activity opens, so the LAST_WAKEUP_TIME the activity writes can be
        // shown to be at or after it.
        long before = System.currentTimeMillis();
        // The activity is opened with the intent taken from the full-screen notification.
        Activity lock = Robolectric.buildActivity(LockActivity.class, viaFsi).setup().get();
        assertEquals(QuoteNavigator.getInstance(app).currentItem().desc,
                ((TextView) lock.findViewById(R.id.quoteText)).getText().toString());
        // Opening the lock screen records LAST_WAKEUP_TIME. That timestamp starts the pref_lock
        // interval that makes the wake below return false.
        assertTrue(Utils.getLongPref(app, "LAST_WAKEUP_TIME", 0) >= before);
        // Once the lock screen is showing, notification 4097 is no longer posted.
        assertNull(shadowOf(notifications).getNotification(4097));
        // After the next button is clicked, the shown text still follows the navigator's current
        // item.
        lock.findViewById(R.id.nextButton).performClick();
        assertEquals(QuoteNavigator.getInstance(app).currentItem().desc,
                ((TextView) lock.findViewById(R.id.quoteText)).getText().toString());

        // a second wake inside the 10 min interval opens nothing
        assertFalse(wakes());
        // Inside the interval, screen off posts no full-screen notification either.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(notifications).getNotification(4097));

        // Unlocking with USER_PRESENT finishes the open lock activity.
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wakeFilters() throws Exception {
        // Blocks until APP_CONF holds the fetched config before any wake is checked.
        AppConfFetchTest.fetchedConf(app);
        assertTrue(wakes());
        // a quiz alarm in the last 2 s
        Utils.saveLong(app, "LAST_QUIZ_ALARM_TS_KEY", System.currentTimeMillis());
        assertFalse(wakes());
        Utils.saveLong(app, "LAST_QUIZ_ALARM_TS_KEY", -1);
        // a call up to 5 min ago
        Utils.saveLong(app, "LAST_PHONECALL_TIME", System.currentTimeMillis() - 4 * MIN);
        assertFalse(wakes());
        Utils.saveLong(app, "LAST_PHONECALL_TIME", System.currentTimeMillis() - 6 * MIN);
        assertTrue(wakes());
        // a clock app's alarm counts as a call
        send(new Intent("com.android.deskclock.ALARM_ALERT"));
        assertFalse(wakes());
        Utils.saveLong(app, "LAST_PHONECALL_TIME", 0L);
        // an alarm, ring or voice stream playing; music doesn't count
        for (int stream : new int[] {4, 2, 0}) {
            ShadowStreams.active = stream;
            assertFalse(wakes());
        }
        ShadowStreams.active = 3;
        assertTrue(wakes());
        // the installed version not processed yet
        Utils.saveInt(app, "PROCESSED_VERSION_CODE", -1);
        assertFalse(wakes());
        Utils.saveInt(app, "PROCESSED_VERSION_CODE", 1);
        // the pref_lock interval since the last lock screen
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_lock", "1").commit();
        // With pref_lock "1", a last lock screen 9 minutes ago blocks the wake and one 11 minutes
        // ago allows it, so the interval lies between the two.
        Utils.saveLong(app, "LAST_WAKEUP_TIME", System.currentTimeMillis() - 9 * MIN);
        assertFalse(wakes());
        Utils.saveLong(app, "LAST_WAKEUP_TIME", System.currentTimeMillis() - 11 * MIN);
        assertTrue(wakes());
        // use_fsi_lock off in the app config: no full-screen notification
        Utils.saveString(app, "APP_CONF", "{\"com.zensatia.quote\":{\"use_fsi_lock\":false}}");
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(notifications).getNotification(4097));
        // the camera starting in the last 2 s
        send(new Intent("com.sec.android.app.camera.ACTION_CAMERA_START"));
        assertFalse(wakes());
    }

    @Test
    public void noLockScreenDuringAndJustAfterACall() {
        // Ringing blocks the lock screen, going back to idle lets it show again, and a new
        // outgoing call blocks it once more.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(wakes());
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(wakes());
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        assertFalse(wakes());
    }
}
