/*
 * Tests how the screen-on monitor service is kept running: the start-up launch, the hourly check
 * alarm, the worker queued when the screen goes off, the launcher activity used when charging
 * starts, and the boot receiver. setUp resets singletons, runs the app start's delayed launch and
 * drains the started-service queue, so each test then sees only the starts it causes.
 * startedServices() both reads and empties that queue.
 */
package com.zensatia.quote.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.ServiceLauncherActivity;
import com.zensatia.quote.service.ScreenOnMonitor;
import com.zensatia.quote.service.ScreenOnMonitorServiceWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RevivalTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        // the app start queues the monitor's start 3 s later
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Exactly one service start is expected; reading it also drains the queue for the test
        // that follows.
        assertEquals(List.of(ScreenOnMonitor.class.getName()), startedServices());
    }

    /**
     * Each getNextStartedService() call removes the intent it returns, so the list holds only
     * starts made since the last call.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void appStartArmsTheHourlyCheck() {
        // Only the next scheduled alarm is inspected; it must target the service-check receiver
        // and be an alarm-clock entry.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmReceiverForServiceCheck.class.getName(),
                shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
        // the exact alarm-clock entry is the one that stays
        assertNotNull(check.getAlarmClockInfo());
    }

    @Test
    public void screenOffQueuesTheWorkerThatRestartsTheMonitor() throws Exception {
        // The service is only created, not started, before the screen-off broadcast is sent.
        Robolectric.buildService(ScreenOnMonitor.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        int queued = 0;
        // get() blocks on the work query; only ENQUEUED entries count, and exactly one is
        // expected.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("CHARGE_WORKER_TAG").get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) queued++;
        }
        assertEquals(1, queued);

        // the worker as WorkManager creates it once the phone charges
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, ScreenOnMonitorServiceWorker.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), ((ScreenOnMonitorServiceWorker) worker).doWork());
        assertEquals(List.of(ScreenOnMonitor.class.getName()), startedServices());
    }

    @Test
    public void chargingStartsTheMonitorThroughTheLauncherActivity() {
        Robolectric.buildService(ScreenOnMonitor.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Advances main-looper time by 3 s so delayed work posted for the power broadcast can run
        // before the started activity is read.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceLauncherActivity.class.getName(), started.getComponent().getClassName());
        // The launcher is built with the intent that started it and only created; it must finish
        // during creation and start the monitor once.
        Activity launcher = Robolectric.buildActivity(ServiceLauncherActivity.class, started).create().get();
        assertTrue(launcher.isFinishing());
        assertEquals(List.of(ScreenOnMonitor.class.getName()), startedServices());
    }

    @Test
    public void bootStartsTheMonitorAndArmsTheHourlyCheck() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ScreenOnMonitor.class.getName()), startedServices());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm check = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiverForServiceCheck.class.getName(),
                shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
        // The trigger must lie within one minute of now plus one hour, which allows for the time
        // that passes between arming and this check.
        long inOneHour = System.currentTimeMillis() + Duration.ofHours(1).toMillis();
        assertTrue(Math.abs(check.getTriggerAtMs() - inOneHour) < 60_000);

        // the check finds the monitor stopped: it fires BootUpReceiver at once and re-arms itself
        alarms.fireAlarm(check);
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm boot = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(BootUpReceiver.class.getName())) boot = a;
        }
        // The boot alarm uses ELAPSED_REALTIME_WAKEUP, so it counts time since boot and wakes the
        // device.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, boot.getType());
        alarms.fireAlarm(boot);
        ShadowLooper.idleMainLooper();
        // The service queue was drained by the earlier assertion, so this single entry is the
        // start caused by the boot alarm.
        assertEquals(List.of(ScreenOnMonitor.class.getName()), startedServices());
    }
}
