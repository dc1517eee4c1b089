/*
 * Hourly watchdog. Each alarm broadcast checks whether the ScreenOnMonitor service is among the
 * running services and, if it is not, fires an immediate alarm to BootUpReceiver; it then
 * schedules the next check one hour later. scheduleAlarm is also public, so other code can start
 * the cycle.
 */
package com.zensatia.quote.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.zensatia.quote.service.ScreenOnMonitor;

import java.util.Calendar;

public class AlarmReceiverForServiceCheck extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks first and reschedules after, so the chain of hourly alarms goes on whether or not
        // a restart was needed.
        ensureServiceRunning(context);
        scheduleAlarm(context);
    }

    /**
     * Schedules the next check one hour from now. It sets a plain RTC wakeup alarm and then an
     * alarm-clock entry for the same broadcast, which replaces it where allowed. Failures are only
     * logged.
     */
    public static void scheduleAlarm(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.HOUR, 1);

            Intent checkIntent = new Intent(context, AlarmReceiverForServiceCheck.class);
            // Both PendingIntents use request code 0 and the same intent, so they match each other
            // and any earlier one, and AlarmManager replaces a pending alarm for a matching
            // PendingIntent rather than adding a second.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, checkIntent, PendingIntent.FLAG_MUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pi = PendingIntent.getBroadcast(context, 0, checkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // The plain alarm goes first: setAlarmClock throws without the exact-alarm permission.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

            am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pi), pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void ensureServiceRunning(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;

        // A service counts as running only when its full class name equals ScreenOnMonitor's.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        if (!serviceRunning) {
            try {
                // The restart is handed to BootUpReceiver through an alarm rather than started
                // here directly.
                Intent intent = new Intent(context, BootUpReceiver.class);
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                // An elapsed-realtime trigger of now fires as soon as possible.
                long firstTime = SystemClock.elapsedRealtime();

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // Schedule the alarm!
                if(am != null) {
                    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            firstTime, sender);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
