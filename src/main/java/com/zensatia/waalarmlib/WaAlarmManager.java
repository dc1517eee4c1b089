package com.zensatia.waalarmlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.model.AlarmSound;
import com.zensatia.waalarmlib.model.AlarmStore;
import com.zensatia.waalarmlib.util.AlarmTimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules the alarm with AlarmManager through AlarmReceiver. When it rings it plays the ring
 * sound and vibrates as set, arms the snooze, schedules a repeat alarm's next day and calls
 * OnAlarmListener.onAlarmFired (or, with no listener yet, setAlarmListener does). stopAlarm ends
 * the ringing and the snooze.
 */
public class WaAlarmManager {
    public interface OnAlarmListener {
        void onAlarmChanged();

        void onAlarmFired(AlarmSettings setting);
    }

    static final String ACTION_RING = "com.zensatia.waalarmlib.action.RING";
    static final String ACTION_SNOOZE = "com.zensatia.waalarmlib.action.SNOOZE";
    static final long SNOOZE_MS = 5 * 60 * 1000L;

    private static WaAlarmManager instance;

    private Context context;
    private OnAlarmListener listener;
    /** An alarm that fired before any listener was set (e.g. in a new process), handed on later. */
    private AlarmSettings unheard;
    private MediaPlayer player;
    private Vibrator vibrator;

    public static synchronized WaAlarmManager getInstance() {
        if (instance == null) instance = new WaAlarmManager();
        return instance;
    }

    /** Keeps the context and arms the saved alarm again (after a restart or reboot). */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        schedule(this.context, AlarmStore.getInstance().getAlarm(this.context));
    }

    /** The title and labels of the content option, and the one a new alarm starts with. */
    public void setContentSelect(String title, String[] contents, int idx) {
        AlarmSettings.setContentSelect(title, contents, idx);
    }

    public void setAlarmListener(OnAlarmListener listener) {
        this.listener = listener;
        if (listener != null && unheard != null) {
            AlarmSettings fired = unheard;
            unheard = null;
            listener.onAlarmFired(fired);
        }
    }

    public void notifyChanged() {
        if (listener != null) listener.onAlarmChanged();
    }

    private PendingIntent pending(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels the pending ring and, if the alarm is on and its next ring is ahead, sets it. */
    public void schedule(Context context, AlarmSettings alarm) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent ring = pending(context, ACTION_RING, 0);
        am.cancel(ring);
        if (!alarm.enabled) return;
        Date at = AlarmTimeUtil.parse(AlarmTimeUtil.nextRing(alarm, Calendar.getInstance()));
        if (at == null || at.getTime() <= System.currentTimeMillis()) return;
        setAt(am, at.getTime(), ring);
    }

    private void setAt(AlarmManager am, long triggerAt, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation);
        } else {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt, null), operation);
        }
    }

    void onAlarm(Context context, String action) {
        if (this.context == null) this.context = context.getApplicationContext();
        AlarmSettings alarm = AlarmStore.getInstance().getAlarm(context);
        if (ACTION_RING.equals(action)) {
            if (!alarm.enabled) return;
            if (alarm.isRepeat()) {
                // the next selected day, counted from now, when this ring's minute has started
                alarm.setDateTime(AlarmTimeUtil.nextRing(alarm, Calendar.getInstance()) + "00");
                AlarmStore.getInstance().save(context, alarm);
            }
        } else if (!ACTION_SNOOZE.equals(action)) {
            return;
        }
        startRinging(context, alarm);
        if (alarm.isSnooze()) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            setAt(am, System.currentTimeMillis() + SNOOZE_MS, pending(context, ACTION_SNOOZE, 1));
        }
        if (listener != null) listener.onAlarmFired(alarm);
        else unheard = alarm;
    }

    private void startRinging(Context context, AlarmSettings alarm) {
        stopRinging();
        if (alarm.isRingEnabled()) {
            AlarmSound sound = alarm.getRingSound();
            Uri uri = sound != null && sound.getUri() != null ? Uri.parse(sound.getUri())
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            try {
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                player.setDataSource(context, uri);
                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (alarm.isVibrate()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                long[] pattern = {0, 800, 800};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                } else {
                    vibrator.vibrate(pattern, 0);
                }
            }
        }
    }

    private void stopRinging() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /** Ends the ringing and the snooze, e.g. once the alarm quiz is answered. */
    public void stopAlarm() {
        stopRinging();
        if (context != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pending(context, ACTION_SNOOZE, 1));
        }
    }
}
