/*
 * Tests WaAlarmManager with a listener that counts changes and collects fired alarms. It saves a
 * daily alarm for the current minute and fires the scheduled ring through the shadow AlarmManager.
 * It then checks that the listener got the alarm with the chosen content option, that vibration
 * started, that the next ring was scheduled for the same time, and that stopAlarm ends the
 * vibration.
 */
package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.model.AlarmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaAlarmManagerTest {

    @Test
    public void firesThroughItsReceiverAndSchedulesTheNextDay() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<AlarmSettings> fired = new ArrayList<>();
        // A one-element array lets the anonymous listener change the count from inside the class.
        int[] changed = {0};
        WaAlarmManager mgr = WaAlarmManager.getInstance();
        mgr.init(ctx);
        // Option 1 selects "Sunday", which the fired alarm must carry.
        mgr.setContentSelect("Quiz pack", new String[]{"Quotes", "Sunday"}, 1);
        mgr.setAlarmListener(new WaAlarmManager.OnAlarmListener() {
            @Override
            public void onAlarmChanged() {
                changed[0]++;
            }

            @Override
            public void onAlarmFired(AlarmSettings setting) {
                fired.add(setting);
            }
        });

        // every day at the current minute: the next ring is tomorrow
        Calendar now = Calendar.getInstance();
        AlarmSettings alarm = AlarmStore.getInstance().getAlarm(ctx);
        alarm.enabled = true;
        alarm.setRepeat(true);
        for (int i = 0; i < 7; i++) alarm.toggleDay(i);
        alarm.setHour(now.get(Calendar.HOUR));
        alarm.setAmPm(now.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM");
        alarm.setMinute(now.get(Calendar.MINUTE));
        AlarmStore.getInstance().save(ctx, alarm);
        // Saving the alarm notifies the listener once.
        assertEquals(1, changed[0]);

        ShadowAlarmManager shadowAm = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm ring = shadowAm.peekNextScheduledAlarm();
        long ringAt = ring.getTriggerAtMs();
        // The current minute has already begun, so the first ring is the same time tomorrow, after
        // now. For example, saved at 10:30:20 for 10:30, it rings tomorrow at 10:30.
        assertTrue(ringAt > System.currentTimeMillis());
        shadowAm.fireAlarm(ring);
        // Idling runs the receiver's main-thread work that calls onAlarmFired and starts
        // vibrating.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fired.size());
        assertEquals(1, fired.get(0).getOption());
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        ShadowAlarmManager.ScheduledAlarm next = shadowAm.peekNextScheduledAlarm();
        assertNotNull(next);
        // The fire happens in the same real minute, so the next ring computed again is still
        // tomorrow at that time. That gives exactly ringAt.
        assertEquals(ringAt, next.getTriggerAtMs());

        // stopAlarm ends the vibration that the fired alarm started.
        mgr.stopAlarm();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
