/*
 * On each broadcast it waits a random 0 to 2999 milliseconds on the main looper, then starts
 * ServiceLauncherActivity in a new task.
 */
package com.zensatia.quote.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zensatia.lib.utils.DebugLog;
import com.zensatia.quote.activities.ServiceLauncherActivity;

import java.util.Random;

public class OnChargeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final Handler handler = new Handler(Looper.getMainLooper());

        // Posting the delay returns from onReceive at once; the Runnable keeps the context until
        // it runs.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                DebugLog.log("Start onChargingReceiver");
                Intent batteryIntent = new Intent(context, ServiceLauncherActivity.class);
                // Needed because a receiver's context is not an activity.
                batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(batteryIntent);
            }
        }, new Random().nextInt(3000));

    }
}
