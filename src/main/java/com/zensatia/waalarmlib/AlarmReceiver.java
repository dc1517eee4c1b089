package com.zensatia.waalarmlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the library's own AlarmManager alarms (ring and snooze) and hands them to WaAlarmManager.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WaAlarmManager.getInstance().onAlarm(context, intent.getAction());
    }
}
