/*
 * Tests the path from a fired alarm to the alarm quiz. A daily alarm is saved for the current
 * minute, and its scheduled ring is fired through the shadow AlarmManager. Without overlay
 * permission the quiz arrives as full-screen notification 4099; with it, AlarmQuizActivity starts
 * directly. Answering the quiz stops the vibration and leaves the next ring scheduled. The second
 * test fires the alarm before the ScreenOnMonitor service exists, and the notification appears
 * only once the monitor is created.
 */
package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.AlarmQuizActivity;
import com.zensatia.quote.service.ScreenOnMonitor;
import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.model.AlarmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

/**
 * With a lazy application, the app is created at the first RuntimeEnvironment.getApplication()
 * call. That call comes after LocalHosts.start and Singletons.reset in each test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AlarmQuizTest {

    /** Saves an alarm of every day at the current minute and returns the app's alarm service. */
    private static ShadowAlarmManager saveAlarmOfThisMinute(Application app) {
        // Calendar.HOUR gives 0 to 11, which matches the stored hour where 12 o'clock is 0. The
        // ring therefore falls in this very minute.
        Calendar now = Calendar.getInstance();
        AlarmSettings alarm = AlarmStore.getInstance().getAlarm(app);
        alarm.enabled = true;
        alarm.setRepeat(true);
        // Toggling all seven days sets every weekday, starting from the stored alarm's days.
        for (int i = 0; i < 7; i++) alarm.toggleDay(i);
        alarm.setHour(now.get(Calendar.HOUR));
        alarm.setAmPm(now.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM");
        alarm.setMinute(now.get(Calendar.MINUTE));
        alarm.setVolume(1);
        AlarmStore.getInstance().save(app, alarm);
        // Saving is what schedules the ring. The shadow is returned so the caller can peek and
        // fire that scheduled alarm.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void firedAlarmShowsTheQuizWhichStopsIt() throws Exception {
        LocalHosts.start();
        Singletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ScreenOnMonitor.class).create();
        ShadowAlarmManager alarms = saveAlarmOfThisMinute(app);

        // without overlay permission the quiz comes as full-screen notification 4099
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling runs the work the alarm's receiver posted to the main thread, including posting
        // the notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(4099);
        Intent quiz = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmQuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz intent carries the alarm's content option, which is 1 here.
        assertEquals(1, quiz.getIntExtra("EXTRA_QUOTE_ALARM_OPTION", -1));

        // with it the quiz starts directly
        ShadowSettings.setCanDrawOverlays(true);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // With overlay permission the activity is started directly. The notification path above is
        // used only without that permission.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmQuizActivity.class.getName(), started.getComponent().getClassName());

        AlarmQuizActivity screen = Robolectric.buildActivity(AlarmQuizActivity.class, started).setup().get();
        // Creating the quiz screen cancels notification 4099.
        assertNull(shadowOf(nm).getNotification(4099));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Clicking stops as soon as the screen finishes. The test passes whichever of the three
        // choices ends the quiz.
        for (int id : new int[]{R.id.choice1, R.id.choice2, R.id.choice3}) {
            if (!screen.isFinishing()) screen.findViewById(id).performClick();
        }
        assertTrue(screen.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
        // Stopping the alarm leaves the following ring scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmFiredBeforeTheMonitorStartsShowsTheQuizOnceItStarts() throws Exception {
        LocalHosts.start();
        Singletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = saveAlarmOfThisMinute(app);
        // a new process: the manifest's AlarmReceiver gets the ring before the monitor exists
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification appears while no ScreenOnMonitor exists.
        assertNull(shadowOf(nm).getNotification(4099));

        Robolectric.buildService(ScreenOnMonitor.class).create();
        // Creating the monitor is enough to show the notification for the ring that was already
        // received. No second fire is needed.
        Intent quiz = shadowOf(shadowOf(nm).getNotification(4099).fullScreenIntent).getSavedIntent();
        assertEquals(AlarmQuizActivity.class.getName(), quiz.getComponent().getClassName());
    }
}
