/*
 * Runs a sticky foreground service that keeps the daily-quote notification posted and reacts to
 * device events around a lock-screen overlay (LockerView). onCreate registers the screen/unlock,
 * phone-call, alarm-clock and charging listeners, hooks the quiz alarm into WaAlarmManager, then
 * goes foreground with notification id 1, and onDestroy undoes each registration. Phone calls hide
 * the overlay and alarm broadcasts remove it, both writing LAST_PHONECALL_TIME. The notification's
 * Pin and Speak actions are broadcast to the nested receivers here, and Pin reposts the
 * notification through showNotification so the star matches the new favorite state.
 */
package com.zensatia.quote.service;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.adapter.QuoteNavigator;

import app.lockscreen.LockerView;

import com.zensatia.waalarmlib.model.AlarmSettings;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ServiceCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.activities.AlarmQuizActivity;
import com.zensatia.quote.activities.MainActivity;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.receiver.OnChargeReceiver;
import com.zensatia.quote.receiver.WakeupReceiver;
import com.zensatia.waalarmlib.WaAlarmManager;

import app.storage.Favorites;

import java.util.List;

/**
 * This service keeps monitoring the screen.
 * 
 * It listens to screen on, off and user present (unlocked) actions, phone calls,
 * alarm broadcasts and charging state, and keeps the daily quote notification
 * in the foreground.
 */
@SuppressLint("NewApi")
public class ScreenOnMonitor extends Service
{
    /**
     * Shared by both notification builders, so the quote notification and its fallback live in one
     * low-importance channel.
     */
    private static String channelId = "quote_daily_quote_channel";

    /**
     * Both the filter in registerAlarmReceiver and the match loop in alarmReceiver read this list,
     * so an action added here is registered and handled with no other change.
     */
    static private final String[] alarmActions = {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.deskclock.ALARM_SNOOZE",
            "com.android.deskclock.ALARM_DISMISS",
            "com.android.deskclock.ALARM_DONE",

            "com.android.alarmclock.ALARM_ALERT",

            // Samsung alarm app
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT",

            // LG alarm app
            "com.lge.clock.alarmclock",
            "com.lge.clock.ALARM_ALERT",
            "com.lge.alarm.alarmclocknew",

            // HTC alarm app
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.android.ALARM_ALERT",

            // Sony alarm app
            "com.sonyericsson.alarm.ALARM_ALERT",

            // ZTE alarm app
            "zte.com.cn.alarmclock.ALARM_ALERT",

            // Motorola alarm app
            "com.motorola.blur.alarmclock.ALARM_ALERT",

            // Oppo alarm app
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",

            // other alarm apps
            "com.mobitobi.android.gentlealarm.ALARM_INFO",
            "com.urbandroid.sleep.alarmclock.ALARM_ALERT",
            "com.splunchy.android.alarmclock.ALARM_ALERT", };

    private BroadcastReceiver wakeupReceiver = null;
    private BroadcastReceiver chargeReceiver = null;

    /**
     * A single listener instance, so onDestroy detaches the same object that onCreate attached.
     */
    private PhoneCallListener phoneStateListener = new PhoneCallListener();

    /**
     * An inner class so its callback can reach the service's getBaseContext and
     * setPhoneCallVisibility.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            long ts;
            // Idle stores 0 and shows the overlay again; ringing and off-hook store the current
            // time and hide it.
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:// idle
                ts = 0;
                Utils.saveLong(getBaseContext(), "LAST_PHONECALL_TIME", ts);
                setPhoneCallVisibility(View.VISIBLE);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                ts = System.currentTimeMillis();
                Utils.saveLong(getBaseContext(), "LAST_PHONECALL_TIME", ts);
                setPhoneCallVisibility(View.GONE);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                ts = System.currentTimeMillis();
                Utils.saveLong(getBaseContext(), "LAST_PHONECALL_TIME", ts);
                setPhoneCallVisibility(View.GONE);
                break;
            }
        }
    }

    /*
     * Alarm broadcasts of the known clock apps. When one arrives, the locker view is removed.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            for (String alarmAction : alarmActions) {
                if (alarmAction.equals(action)) {
                    // The alarm time goes under the phone-call key, so an alarm is recorded the
                    // same way a ringing call is.
                    long ts = System.currentTimeMillis();
                    Utils.saveLong(context, "LAST_PHONECALL_TIME", ts);
                    if (LockerView.getCurrentView() != null) {
                        LockerView.getCurrentView().removeFromWindow();
                    }
                    break;
                }
            }

        }
    };

    private PendingIntent createPendingActivity(Context context, Intent intent) {
        // Used only for the quiz full-screen intent; with request code 0 and FLAG_UPDATE_CURRENT,
        // each alarm replaces the extras of the earlier pending intent, so it carries its own
        // timestamp and option.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Quote-free notification posted when building the quote one throws; it needs only resources,
     * not the current item or favorites, and opens MainActivity when tapped.
     */
    private static Notification createFallbackNotification(Context context) {
        String appName = context.getResources().getString(R.string.app_name);

        // Recreating a channel with the same id on each build leaves an existing channel's
        // importance as it is; only its name can change.
        NotificationChannel channel = new NotificationChannel(channelId, appName + " Current Word", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(channel);

        CharSequence title = context.getResources().getString(R.string.title_notification);

        Intent showTaskIntent = new Intent(context, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, showTaskIntent, PendingIntent.FLAG_MUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_stock_five);
        return new NotificationCompat.Builder(context, channelId).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSmallIcon(R.drawable.ic_quote_stat_notification).setContentIntent(contentIntent).setShowWhen(false).setPriority(NotificationCompat.PRIORITY_MIN).setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setStyle(new NotificationCompat.BigTextStyle()).setContentTitle(appName).setContentText(title).setLargeIcon(icon).setOngoing(true).setOnlyAlertOnce(true).build();
    }

    private static Notification createCurrentWordNotification(Context context) {
        CharSequence pin = context.getResources().getString(R.string.button_pin_saved);

        // Reads whichever quote the navigator currently points at; both callers catch any
        // exception from here on and post the fallback instead.
        QuoteItem todayQuote = QuoteNavigator.getInstance(context.getApplicationContext()).currentItem();

        String content = todayQuote.desc;

        boolean isFavorite = Favorites.getInstance(context).isFavorite(todayQuote.id);
        pin = HtmlCompat.fromHtml(context.getString(R.string.button_pin_label), HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);

        // A favorite gets the label wrapped in bold orange markup with a trailing check mark; the
        // label is re-read from resources just above, so repeated builds never stack marks.
        if (isFavorite) {
            pin = HtmlCompat.fromHtml("<b><font color='#ff876c'>" + pin + " \u2714</font></b>", HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        }

        Intent intentPin = new Intent(context, ScreenOnMonitor.PinButtonListener.class);
        intentPin.putExtra("DB_INDEX", todayQuote.id);
        intentPin.putExtra("TITLE", todayQuote.title);
        intentPin.putExtra("CONTENT", content);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild replace the extras of the pin
        // broadcast rather than keep the old ones.
        PendingIntent pinIntent = PendingIntent.getBroadcast(context, 0, intentPin, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        PendingIntent speakIntent = PendingIntent.getBroadcast(context, 1, createSpeakIntent(context, todayQuote), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent mainIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_MUTABLE);

        String appName = context.getResources().getString(R.string.app_name);

        NotificationChannel channel = new NotificationChannel(channelId, appName + " Current Word", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.createNotificationChannel(channel);

        // Same channel and flags as the fallback, plus the Pin and Speak actions; the quote title
        // and text replace the app name, and ongoing keeps it from being swiped away.
        return new NotificationCompat.Builder(context, channelId).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSmallIcon(R.drawable.ic_quote_stat_notification).setContentIntent(pendingIntent).setShowWhen(false).setPriority(NotificationCompat.PRIORITY_MIN).setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .addAction(R.drawable.ic_star, pin, pinIntent).addAction(R.drawable.ic_quote_stat_notification, context.getString(R.string.button_speak_label), speakIntent).setStyle(new NotificationCompat.BigTextStyle()).setContentTitle(todayQuote.title).setContentText(content).setLargeIcon((Bitmap) null).setOngoing(true).setOnlyAlertOnce(true).build();
    }

    /** What the Speak action sends to SpeakButtonListener: the quote's TITLE and CONTENT. */
    public static Intent createSpeakIntent(Context context, QuoteItem quote) {
        return new Intent(context, SpeakButtonListener.class).putExtra("TITLE", quote.title).putExtra("CONTENT", quote.desc);
    }

    public static void showNotification(Context context) {
        // Does nothing below API 26, where the channel APIs used by both builders are missing.
        // Posting under id 1, the id the service passes to startForeground, replaces the
        // foreground notification instead of adding a second one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Build the notification using the builder.
        Notification noti = null;
        try {
            noti = createCurrentWordNotification(context);

            // Send the notification.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, noti);
        } catch (Exception e) {
            // If building or posting the fallback throws too, that exception leaves this method.
            noti = createFallbackNotification(context);
            // Send the notification.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, noti);
            e.printStackTrace();
        }
    }


    private void registerAlarmReceiver() {
        IntentFilter alarmFilter = new IntentFilter();
        for (String act : alarmActions) {
            alarmFilter.addAction(act);
        }

        // Exported, since the alarms come from other (clock) apps; the two-argument
        // registerReceiver below would make it not exported on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(alarmReceiver, alarmFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, alarmFilter);
        }
    }

    private void registerChargeReceiver() {
        IntentFilter chargeFilter = new IntentFilter();
        chargeFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        chargeFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // The new OnChargeReceiver is kept in the field so onDestroy can unregister exactly this
        // object.
        chargeReceiver = new OnChargeReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chargeReceiver, chargeFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chargeReceiver, chargeFilter);
        }
    }

    private void setupAlarmQuiz() {
        WaAlarmManager mgr = WaAlarmManager.getInstance();
        mgr.init(getBaseContext());

        String title = getBaseContext().getResources().getString(R.string.alarm_quiz_label);
        String[] contents = {getBaseContext().getResources().getString(R.string.alarm_packname),
                getBaseContext().getResources().getString(R.string.alarm_packname_sun),};

        mgr.setContentSelect(title, contents, 0);

        // Only firing is handled; alarm changes need no action here.
        mgr.setAlarmListener(new WaAlarmManager.OnAlarmListener() {
            @Override
            public void onAlarmChanged() {
            }

            @Override
            public void onAlarmFired(AlarmSettings setting) {
                Context context = getBaseContext();

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "alarmquiz:AlarmReceiver");
                // Wakes the screen and holds the lock for at most 5 seconds, because the timed
                // acquire releases itself; ON_AFTER_RELEASE keeps the screen on briefly after
                // that.
                wl.acquire(5 * 1000);

                Intent alarmIntent = new Intent(context, AlarmQuizActivity.class);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // The quiz activity gets the fire time and the alarm's option, and
                // LAST_QUIZ_ALARM_TS_KEY records the same moment in preferences.
                alarmIntent.putExtra("QuizAlarmIntent", Utils.getCurrentTimeMillis());
                alarmIntent.putExtra("EXTRA_QUOTE_ALARM_OPTION", setting.getOption());
                Utils.saveLong(context, "LAST_QUIZ_ALARM_TS_KEY", System.currentTimeMillis());
                // With permission to draw over other apps, the service can start the activity
                // directly from the background.
                if (Settings.canDrawOverlays(getBaseContext())) {
                    startActivity(alarmIntent);
                } else {
                    // without overlay permission, start the quiz through a full screen notification
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "quiz_channel_lock");
                    builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS).setSound(null)
                            .setSmallIcon(R.drawable.card_stock_five)
                            .setContentText(context.getResources().getString(R.string.alarm_quiz_takeover)).setFullScreenIntent(createPendingActivity(context, alarmIntent), true);

                    // This local mgr is the NotificationManager and shadows the WaAlarmManager mgr
                    // of the enclosing method.
                    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // Deleting first makes the channel come back with IMPORTANCE_HIGH and
                            // lights, since createNotificationChannel alone won't raise the
                            // importance of an existing channel.
                            mgr.deleteNotificationChannel("quiz_channel_lock");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String channelId = "quiz_channel_lock";
                        String channelName = "QuoteAlarm";
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                        channel.enableLights(true);
                        mgr.createNotificationChannel(channel);
                    }
                    builder.setChannelId("quiz_channel_lock");
                    Notification n = builder.build();
                    // FLAG_INSISTENT repeats the alert until the notification is cancelled or
                    // opened; id 4099 keeps it apart from the quote notification at id 1.
                    n.flags = n.flags | Notification.FLAG_INSISTENT;
                    try {
                        mgr.notify(4099, n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the device is also subscribed to the foreground_service_revive messaging
            // topic; the completion result is ignored.
            FirebaseMessaging.getInstance().subscribeToTopic("foreground_service_revive").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Notification foregroundMsg = createCurrentWordNotification(this);
                foregroundMsg.flags = Notification.FLAG_FOREGROUND_SERVICE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // special use | system exempted service types
                    ServiceCompat.startForeground(this, 1, foregroundMsg, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE | ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
                } else {
                    startForeground(1, foregroundMsg);
                }
            } catch (Exception e) {
                // Same steps with the fallback notification when the quote one can't be built or
                // started; an exception here escapes onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Notification foregroundMsg = createFallbackNotification(this);
                    foregroundMsg.flags = Notification.FLAG_FOREGROUND_SERVICE;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // special use | system exempted service types
                        ServiceCompat.startForeground(this, 1, foregroundMsg, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE | ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
                    } else {
                        startForeground(1, foregroundMsg);
                    }
                }
            }
        }
    }

    /**
     * Sets the locker view visibility according to the phone call state.
     */
    private void setPhoneCallVisibility(int visibility) {
        if (LockerView.getCurrentView() == null) {
            return;
        }

        // A failing visibility change is only logged, so a call-state callback never throws out of
        // here.
        try {
            LockerView.getCurrentView().setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the screen, phone call, alarm and charge listeners, sets up the alarm quiz and
     * starts the service in the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Screen on/off, unlock and the camera-start action all go to WakeupReceiver.
        IntentFilter wakeupFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        wakeupFilter.addAction(Intent.ACTION_SCREEN_OFF);
        wakeupFilter.addAction(Intent.ACTION_USER_PRESENT);
        wakeupFilter.addAction("com.sec.android.app.camera.ACTION_CAMERA_START");

        wakeupReceiver = new WakeupReceiver();

        // Below API 33 the two-argument call goes through this class's registerReceiver override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wakeupReceiver, wakeupFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wakeupReceiver, wakeupFilter);
        }

        try {
            // Any failure here is only logged, so the alarm, charge and foreground steps still
            // run.
            TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerAlarmReceiver();
        registerChargeReceiver();

        setupAlarmQuiz();

        // Runs last, so the service goes foreground only after every listener is in place; callers
        // using startForegroundService, such as the worker, rely on this happening during
        // creation.
        startForegroundCompat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered only if set and then cleared, so none is unregistered
        // twice.
        if (wakeupReceiver != null) {
            unregisterReceiver(wakeupReceiver);
            wakeupReceiver = null;
        }

        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }

        if (chargeReceiver != null) {
            unregisterReceiver(chargeReceiver);
            chargeReceiver = null;
        }

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
            // LISTEN_NONE detaches the call listener attached in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Sticky: if the process is killed, the system recreates the service and may call this
        // with a null intent, which this method never reads.
        return Service.START_STICKY;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Every two-argument registerReceiver call in this class lands here, so from API 26 those
        // receivers are not exported; the alarm receiver avoids this by passing its flag
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static nested, so it can be created without a ScreenOnMonitor instance.
     */
    public static class SpeakButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String book = intent.getStringExtra("TITLE");
            // createSpeakIntent sets no CHAPTER or VERSE, so both default to 1, and the spoken
            // text reads the title, 1 and the chapter word, 1 and the verse word, then the quote.
            int chapter = intent.getIntExtra("CHAPTER", 1);
            int verse = intent.getIntExtra("VERSE", 1);
            String text = intent.getStringExtra("CONTENT");

            StringBuilder buf = new StringBuilder();
            buf.append(book + " ");// 성구 제목
            buf.append(chapter + context.getResources().getString(R.string.tts_chapter) + " " + verse + context.getResources().getString(R.string.tts_verse) + " ");
            buf.append(text); // 성구 본문
            Intent startIntent = new Intent(context, TTSService.class);
            startIntent.putExtra("TEXT", buf.toString());
            // TTSService speaks the assembled string from its TEXT extra.
            context.startService(startIntent);
        }
    }

    /**
     * Ignores its extras and toggles the current item's favorite state. The main and lock screens
     * repost the notification whenever they show another quote, so that item is the one it shows.
     */
    public static class PinButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final QuoteItem todayQuote = QuoteNavigator.getInstance(context.getApplicationContext()).currentItem();

            Favorites favorites = Favorites.getInstance(context);
            if (favorites.isFavorite(todayQuote.id)) {

                favorites.removeFavorite(todayQuote.id);

            } else {
                favorites.addFavorite(todayQuote.id);
            }

            // Reposting rebuilds the Pin label from the new favorite state, and the local
            // broadcast asks a registered main screen to refresh too.
            ScreenOnMonitor.showNotification(context);

            Intent serviceIntent = new Intent();
            serviceIntent.setAction("ACTION_REFRESH_MAIN_ACTIVITY");
            LocalBroadcastManager.getInstance(context).sendBroadcast(serviceIntent);

        }
    }
}
