/*
 * Posts a notification carried in the broadcast intent: the Notification comes from the
 * notification extra, the tag from the notification-id string extra, and the numeric id from the
 * notification-tag int extra, which defaults to 0.
 */
package com.zensatia.quote.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra("notification");
        String tag = intent.getStringExtra("notification-id");
        int id = intent.getIntExtra("notification-tag", 0);
        notificationManager.notify(tag, id, notification);
    }
}
