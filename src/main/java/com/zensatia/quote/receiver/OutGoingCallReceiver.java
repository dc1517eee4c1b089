/*
 * Stores the current time under LAST_PHONECALL_TIME on every broadcast; WakeupReceiver reads it to
 * suppress the lock screen for five minutes after a call.
 */
package com.zensatia.quote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatia.lib.utils.Utils;

public class OutGoingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        Utils.saveLong(context, "LAST_PHONECALL_TIME", now);
    }

}
