package com.zensatia.quote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zensatia.quote.service.ScreenOnMonitor;

/**
 * Starts the monitor service after boot, on its explicit alarm and at the app's start, and arms
 * the hourly check that revives the service.
 */
public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startMonitor(context);
    }

    public static void startMonitor(Context context) {
        Intent service = new Intent(context, ScreenOnMonitor.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmReceiverForServiceCheck.scheduleAlarm(context);
    }
}
