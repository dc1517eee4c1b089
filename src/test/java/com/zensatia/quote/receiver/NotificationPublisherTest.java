/*
 * Checks that NotificationPublisher posts the Notification it receives in a broadcast. The
 * notification and its two keys travel as intent extras, and the test reads the posted one back
 * from the shadow NotificationManager.
 */
package com.zensatia.quote.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zensatia.quote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {
    @Test
    public void postsTheNotificationItIsSent() {
        Application app = RuntimeEnvironment.getApplication();
        // A minimal notification on the daily quote channel; only its title is checked once
        // posted.
        Notification sent = new NotificationCompat.Builder(app, "quote_daily_quote_channel")
                .setSmallIcon(R.drawable.ic_star).setContentTitle("Daily quote").build();
        // The broadcast names the receiver class explicitly, so it goes to NotificationPublisher
        // alone.
        app.sendBroadcast(new Intent(app, NotificationPublisher.class).putExtra("notification", sent)
                .putExtra("notification-id", "daily").putExtra("notification-tag", 7));
        // Broadcast delivery is queued on the main looper, so the receiver runs only once the
        // looper idles.
        ShadowLooper.idleMainLooper();
        // The posted notification is looked up by tag "daily" and id 7, the two values sent in the
        // extras.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("daily", 7);
        assertEquals("Daily quote", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
