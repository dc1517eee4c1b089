/*
 * Decides on each screen broadcast whether to show the lock screen through LockScreenLauncher.
 * onReceive stamps camera-start times and drops events that follow a quiz alarm, a camera start or
 * a pen insert. For screen-on and screen-off it then runs a chain of gates: a 2-second screen-on
 * debounce, active alarm, ring or voice-call audio, an ongoing or recent call, an unset processed
 * version code, and the lockDuration interval since LAST_WAKEUP_TIME. Screen-off also re-queues a
 * charging-constrained worker. Events that pass launch LockActivity at NORMAL priority for
 * screen-on and HIGH for screen-off.
 */
package com.zensatia.quote.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.activities.LockActivity;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.service.ScreenOnMonitorServiceWorker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WakeupReceiver extends BroadcastReceiver {
    /**
     * Per instance, unlike the static lastScreenOnTime, which all instances in the process share.
     */
    private long lastCameraTime = 0;
    private static long lastScreenOnTime = 0;

    /**
     * True within 2000 ms after the last camera-start broadcast seen by this instance.
     */
    private boolean isCameraActiveRecently() {
        return System.currentTimeMillis() < lastCameraTime + 2000;
    }

    /**
     * True within 2000 ms of the stored quiz-alarm time unless this intent itself carries the
     * QuizAlarmIntent extra; with the default of -1 the window ended long ago.
     */
    private boolean isQuizAlarmRecent(Context context, Intent intent) {
        long lastQuizTime = Utils.getLongPref(context, "LAST_QUIZ_ALARM_TS_KEY", -1);
        return System.currentTimeMillis() < lastQuizTime + 2000
                && !intent.hasExtra("QuizAlarmIntent");
    }


    /**
     * Calls the hidden static AudioSystem.isStreamActive(stream, 0) by reflection; any caught
     * reflection failure is printed and reported as false.
     */
    public static boolean isStreamActive(int stream) {
        Boolean isOn = false;

        try {
            Class<?> audioSystemClazz = Class.forName("android.media.AudioSystem");

            Method isStreamActiveMethod = audioSystemClazz.getDeclaredMethod("isStreamActive", int.class, int.class);

            if (isStreamActiveMethod != null) {
                isOn = (Boolean) isStreamActiveMethod.invoke(null, stream, 0); // null => You are invoking a static method, so it's OK
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return isOn;
    }


    // Replaces any pending charging-constrained worker that restarts the monitor service.
    private void scheduleWakeupWorker(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Constraints constraints = new Constraints.Builder()
                    .setRequiresCharging(true)
                    .build();

            WorkManager.getInstance(context).cancelAllWorkByTag("CHARGE_WORKER_TAG");
            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(ScreenOnMonitorServiceWorker.class)
                    .setConstraints(constraints)
                    .addTag("CHARGE_WORKER_TAG")
                    .build());
        }
    }



    @Override
    public void onReceive(final Context context, Intent intent) {
        // A camera start only stamps the time and never launches anything.
        if(intent.getAction().equals("com.sec.android.app.camera.ACTION_CAMERA_START")) {
            lastCameraTime = System.currentTimeMillis();
            return;
        }

        if(isQuizAlarmRecent(context, intent)
                || isCameraActiveRecently()
                || intent.getAction().equals("com.samsung.pen.INSERT")) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
                intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Example: a screen-on 1500 ms after the last accepted one is dropped and leaves
                // lastScreenOnTime as it was, while one 2500 ms after is accepted.
                if(System.currentTimeMillis() - lastScreenOnTime < 2000) {
                    return;
                }
                lastScreenOnTime = System.currentTimeMillis();
            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off replaces the charging worker and then still goes through the gates
                // below.
                scheduleWakeupWorker(context);
            }


            boolean isAlarmActive = isStreamActive(AudioManager.STREAM_ALARM);
            boolean isRingActive = isStreamActive(AudioManager.STREAM_RING);
            boolean isMusicActive = isStreamActive(AudioManager.STREAM_MUSIC);
            boolean isSystemActive = isStreamActive(AudioManager.STREAM_SYSTEM);
            boolean isVoiceActive = isStreamActive(AudioManager.STREAM_VOICE_CALL);
            boolean isDtmfActive = isStreamActive(AudioManager.STREAM_DTMF);
            boolean isNotificationActive = isStreamActive(AudioManager.STREAM_NOTIFICATION);

            // Only alarm, ring and voice-call activity blocks the lock screen.
            if(isAlarmActive || isRingActive || isVoiceActive) {
                return;
            }


            // Loads settings, including lockDuration, before they are read below.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            AppSettings.loadPreferences(prefs, context);

            long lastTime = Utils.getLongPref(context, "LAST_WAKEUP_TIME", 0);
            long now = System.currentTimeMillis();

            boolean ignoreByPhoneCall = false;

            long lastCallTime = Utils.getLongPref(context, "LAST_PHONECALL_TIME",0);

            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

                // Without READ_PHONE_STATE the live in-call check is skipped, and only the stored
                // call time counts.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ignoreByPhoneCall = telecomManager.isInCall();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            // 콜 시간이후 5분간 disable
            ignoreByPhoneCall = ignoreByPhoneCall || (lastCallTime != 0 && (now - lastCallTime) < 1000 * 60 * 5);

            // Example: a call stamped four minutes ago gives 240000 < 300000 and suppresses the
            // lock screen; a stored 0 from CallReceiver's idle state never does.
            if(ignoreByPhoneCall) {
                return;
            }

            // A negative value, including the -1 default when PROCESSED_VERSION_CODE was never
            // saved, stops here.
            int prevVersion = Utils.getIntPref(context, "PROCESSED_VERSION_CODE",  -1);

            if(prevVersion < 0) {
                return;
            }


            // A lockDuration of 0 turns the interval check off; otherwise at least lockDuration
            // must have passed since LAST_WAKEUP_TIME, which this method reads but does not write.
            if (AppSettings.lockDuration == 0
                    || now - lastTime >= AppSettings.lockDuration) {
                LockScreenLauncher.Priority priority = LockScreenLauncher.Priority.HIGH;

                if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                        || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    priority = LockScreenLauncher.Priority.NORMAL;
                }



                LockScreenLauncher.getInstance(context).launchLockScreen(context, LockActivity.class, priority, intent.getAction());
            }
        }
    }
}
