/*
 * Records call activity for WakeupReceiver's five-minute suppression: on ringing or off-hook it
 * stores the current time under LAST_PHONECALL_TIME, and on idle it stores 0, which WakeupReceiver
 * treats as no recent call.
 */
package com.zensatia.quote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zensatia.lib.utils.Utils;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();

        Bundle bundle = intent.getExtras();
        String stateStr = bundle.getString("state");

        // Any other state leaves the stored time unchanged.
        if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            Utils.saveLong(context, "LAST_PHONECALL_TIME", 0L);
        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            Utils.saveLong(context, "LAST_PHONECALL_TIME", now);
        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            Utils.saveLong(context, "LAST_PHONECALL_TIME", now);
        }
    }
}
