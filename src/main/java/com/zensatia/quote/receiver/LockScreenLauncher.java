/*
 * Shows the lock-screen activity either by starting it directly or by posting a notification whose
 * full-screen intent opens it. launchLockScreen builds the intent, then starts the activity when
 * overlays may be drawn or the full-screen path does not apply to this priority; otherwise
 * showLockNotification posts notification 4097 on channel quote_channel_lock. That path also needs
 * API 26 and the use_fsi_lock flag from stored per-package configuration. getInstance hands out
 * one shared instance.
 */
package com.zensatia.quote.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.spec.AppConf;

import java.lang.reflect.Type;
import java.util.Map;

/*
 * LockScreen을 제어한다. OS 버전에 따라 다른 포멧의 LockScreen을 보여준다.
 */

public class LockScreenLauncher {
    /**
     * Priority of the triggering event; launchLockScreen passes NORMAL on to the activity as
     * SCREEN_ON true.
     */
    public enum Priority {
        NORMAL, HIGH
    }
    private final static Priority normalPriority = Priority.NORMAL;
    private final static Priority highPriority = Priority.HIGH;

    private static LockScreenLauncher instance = null;

    private LockScreenLauncher() {

    }

    /**
     * Auto-cancelled, silent notification whose full-screen intent opens the lock activity; its
     * channel id must match the one showLockNotification creates.
     */
    private NotificationCompat.Builder buildNotification(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "quote_channel_lock");
        builder.setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_LIGHTS)
                .setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getResources().getString(R.string.notification_lock))
                .setFullScreenIntent(createContentIntent(context, intent), true);
        return builder;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras
     * with the newest launch's.
     */
    private PendingIntent createContentIntent(Context context, Intent intent) {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    public static synchronized LockScreenLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenLauncher();
        }

        return instance;
    }

    /**
     * Below API 29 this is always true, so the direct-start path is taken whatever the priority.
     */
    private boolean canDrawOverlays(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) || Settings.canDrawOverlays(context);
    }

    /**
     * Parses APP_CONF as JSON mapping package names to AppConf and returns this package's
     * use_fsi_lock; an empty preference or a missing entry falls back to the AppConf default.
     */
    private boolean isFsiLockEnabled(Context context) {
        String json = Utils.getStringPref(context, "APP_CONF", "");
        if(TextUtils.isEmpty(json)) {
            return new AppConf().use_fsi_lock;
        }

        //load
        Gson gson= new GsonBuilder().create();
        Type type = new TypeToken<Map<String, AppConf>>() {}.getType();
        Map<String, AppConf> map = gson.fromJson(json, type);

        String packageName = context.getPackageName();
        if(map != null && map.get(packageName) != null) {
            return map.get(packageName).use_fsi_lock;
        }

        return new AppConf().use_fsi_lock;
    }


    /**
     * On devices whose model starts with one of three listed prefixes the rule is inverted, so
     * NORMAL takes the notification path; elsewhere only HIGH does.
     */
    private boolean shouldUseFullScreenIntent(Context context, Priority priority) {
        String deviceModel = Build.MODEL.toUpperCase();

        if(deviceModel.startsWith("SM-F700")
                || deviceModel.startsWith("SM-F707")
                || deviceModel.startsWith("SM-F711")
                ) {
            return priority == normalPriority;
        }

        return priority == highPriority;
    }


    public void cancelNotification(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Must use the same id, 4097, that showLockNotification posts under.
        mNotificationManager.cancel(4097);
    }

    public void launchLockScreen(Context context, Class tClass, Priority priority, String intentAction) {
        Intent intent = new Intent(context, tClass);
        intent.putExtra("SCREEN_ON", priority == normalPriority);
        intent.setAction(intentAction);

        if(Intent.ACTION_SCREEN_ON.equals(intentAction)) {
            intent.putExtra("AUTO_NEXT", false);
        }


        // Example: on API 29 or later without overlay permission, a HIGH event on an ordinary
        // device goes to the notification, while a NORMAL event starts the activity directly.
        if(canDrawOverlays(context) || !shouldUseFullScreenIntent(context, priority)) {
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            intent.setFlags(flag);
            context.startActivity(intent);
        } else {
            showLockNotification(context, intent);
        }
    }


    public void showLockNotification(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 지원 안함.
            return;
        }

        // When the configuration turns full-screen-intent locking off, nothing is shown at all.
        if(!isFsiLockEnabled(context)) {
            return;
        }

        // Replaces all flags; unlike the direct path it leaves out NEW_DOCUMENT.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        );

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Created only when absent, so an existing channel keeps its current settings.
        NotificationChannel mChannel = mNotificationManager.getNotificationChannel("quote_channel_lock");
        if(mChannel == null) {
            String name = context.getString(R.string.channel_lock);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel("quote_channel_lock", name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Cancelling first removes any previous lock notification instead of updating it in place.
        mNotificationManager.cancel(4097);

        // Issue the notification.
        mNotificationManager.notify(4097, buildNotification(context, intent).build());

    }
}
