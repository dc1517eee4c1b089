/*
 * Covers the clock overlay that follows leaving the lock screen. LockActivity starts
 * LockerViewService on userLeaving, the service puts up a LockerView, and a tap on the view
 * removes it and unregisters the SystemDialogWatcher receiver. Further tests check which
 * close-system-dialog reasons reach the watcher's listener, that no clock appears right after the
 * app opened an activity itself, and that the overlay permission check follows the platform
 * setting.
 */
package com.zensatia.quote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.LockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.lockscreen.LockerView;
import app.lockscreen.SystemDialogWatcher;

@RunWith(RobolectricTestRunner.class)
public class LockerViewServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void leavingTheLockScreenPutsUpTheClockUntilTapped() {
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
        // userLeaving only queues the service start, so the test builds the service itself from
        // the captured intent and runs a start command on it.
        lock.userLeaving();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockerViewService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LockerViewService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // getCurrentView is static and reports the view the service put up, or null once it is
        // gone.
        LockerView clock = LockerView.getCurrentView();
        assertNotNull(clock);
        assertTrue(((TextView) clock.findViewById(R.id.dateText)).getText().length() > 0);
        for (int id : new int[] {R.id.date1, R.id.date2, R.id.date3, R.id.date4}) {
            assertNotNull(clock.findViewById(id).getBackground());
        }

        // While the clock is up, a SystemDialogWatcher receiver is registered. After the tap it is
        // gone.
        assertTrue(watching());
        ((ViewGroup) clock).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(LockerView.getCurrentView());
        assertFalse(watching());
    }

    private boolean watching() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // startsWith also matches classes nested inside SystemDialogWatcher, whose names begin
            // with its name followed by "$".
            if (w.broadcastReceiver.getClass().getName().startsWith(SystemDialogWatcher.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void watcherReportsHomeAndRecents() {
        List<String> reports = new ArrayList<>();
        SystemDialogWatcher watcher = new SystemDialogWatcher(app);
        watcher.setListener(new SystemDialogWatcher.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                reports.add("home");
            }

            @Override
            public void onRecentAppsPressed() {
                reports.add("recents");
            }
        });
        watcher.register();
        // "globalactions" produces no listener call, so exactly two reports arrive, in sending
        // order.
        for (String reason : new String[] {"homekey", "globalactions", "recentapps"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // All three broadcasts are queued, and one idle delivers them.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("home", "recents"), reports);
    }

    @Test
    public void noClockJustAfterTheAppOpenedAnActivity() {
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
        // tapping the quote opens the main screen through startActivityWithIgnore
        lock.get().findViewById(R.id.quoteText).performClick();
        // A service started right after the app opened an activity through the quote tap shows no
        // clock.
        Robolectric.buildService(LockerViewService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertNull(LockerView.getCurrentView());
    }

    @Test
    public void overlayPermissionIsNeededOnlyUntilGranted() {
        // Until overlay drawing is granted, the service reports that it needs the permission. Once
        // it is granted, it does not.
        assertTrue(LockerViewService.needsOverlayPermission(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(LockerViewService.needsOverlayPermission(app));
    }
}
