/*
 * Robolectric tests for the event SDK entry point, run against a local quiz server. QuizRig.setUp
 * supplies the application, and QuizRig.init and QuizRig.control run EventSDK.init, returning the
 * callback values or the control. Tests change the server's answers through QuizServer.app
 * properties, then check SdkState, the stored settings and the gift button view. Asynchronous
 * results are awaited with waitFor or by idling the main looper, and tearDown resets EventSDK so
 * each test starts with a fresh init.
 */
package com.zensatia.rewardevent;

import static com.zensatia.rewardevent.QuizRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.reward.quiz.ApiClient;
import app.reward.quiz.ConfirmDialogFragment;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.ResourceIds;
import app.reward.quiz.SdkPollTimer;
import app.reward.quiz.SdkState;
import app.reward.quiz.TicketBadgeView;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.time.Duration;

import localserver.QuizServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventSdkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = QuizRig.setUp();
    }

    @After
    public void tearDown() {
        EventSDK.reset();
    }

    @Test
    public void initAnswersSuccessAndRepeatInitAnswersFromState() throws Exception {
        // The array holds the callback's ok flag, message and control, in that order.
        Object[] first = QuizRig.init(app);
        assertEquals(true, first[0]);
        assertEquals("SUCCESS", first[1]);
        assertNotNull(first[2]);
        assertEquals("This week's gift quizzes", SdkState.sdkApp.getEventTitleText());
        // The slot given to init becomes the first target package.
        assertEquals(QuizRig.SLOT, SdkState.targetPackages.get(0));

        // A repeat init answers at once, from the stored config.
        Object[] again = new Object[1];
        // A different key and a null third argument still get SUCCESS, because the answer comes
        // from the state kept by the first init.
        EventSDK.init(app, "other", null, (ok, msg, control) -> again[0] = msg);
        assertEquals("SUCCESS", again[0]);
    }

    @Test
    public void initFailuresFollowArgumentsAndServerAnswer() throws Exception {
        Object[] param = new Object[3];
        // A null context fails with ERR_PARAM(context) and hands back no control.
        EventSDK.init(null, "k", null, (ok, msg, control) -> { param[0] = ok; param[1] = msg; param[2] = control; });
        assertEquals(false, param[0]);
        assertEquals("ERR_PARAM(context)", param[1]);
        assertNull(param[2]);

        QuizServer.app().addProperty("eventEnabled", false);
        // With eventEnabled set to false on the server, init answers ERR_DISABLED.
        assertEquals("ERR_DISABLED", QuizRig.init(app)[1]);

        // The reset is needed here; without it the next init would answer from the stored state
        // and never ask the server.
        EventSDK.reset();
        // A 403 with regionAllowed false maps to ERR_REGION with a null control, while a 500 puts
        // the status into the message as ERR_SERVER(500).
        QuizServer.app().addProperty("code", 403);
        QuizServer.app().addProperty("regionAllowed", false);
        Object[] region = QuizRig.init(app);
        assertEquals("ERR_REGION", region[1]);
        assertNull(region[2]);

        EventSDK.reset();
        QuizServer.app().addProperty("code", 500);
        QuizServer.app().addProperty("regionAllowed", true);
        assertEquals("ERR_SERVER(500)", QuizRig.init(app)[1]);
    }

    @Test
    public void giftButtonShowsTicketsOpensGiftBoxAndHidesOnLongPress() throws Exception {
        EventControl control = QuizRig.control(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TicketBadgeView button = (TicketBadgeView) control.getButtonView();
        // The button starts invisible and only showButton makes it visible; it is added to the
        // content view so that clicks and dialogs have a window.
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals("Collect tickets and win a gift!", button.helpText.getText().toString());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button);

        control.showButton(activity);
        assertTrue(control.isButtonShow());
        assertEquals(View.VISIBLE, button.getVisibility());
        // With no tickets the badge is gone; with 150 tickets it reads "99+", so larger counts are
        // capped in the display.
        assertEquals(View.GONE, button.badgeContainer.getVisibility());
        control.addTicket(150);
        assertEquals("99+", button.badgeCount.getText().toString());

        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A click opens the quiz list dialog, and isMainShow then reports it as shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(QuizListDialog.class.getName()) != null);
        assertTrue(control.isMainShow());

        button.performLongClick();
        // The main looper is idled for 700 ms so that the work posted after the long press has run
        // and the confirm dialog exists.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        assertNotNull(confirm);
        // Confirming hides the button and stores BTN_HIDE_TIME in the "EventSDK" preferences.
        confirm.rootView.findViewById(ResourceIds.confirmButton).performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertTrue(app.getSharedPreferences("EventSDK", 0).getLong("BTN_HIDE_TIME", 0) > 0);

        // Hidden less than a day ago: showButton leaves a new control's button hidden.
        EventControl later = new EventControl();
        later.getButtonView();
        later.showButton(activity);
        assertFalse(later.isButtonShow());
        control.hideButton();
        assertFalse(control.isButtonShow());

        // The guide bubble stays closed once closed.
        button.closeButton.performClick();
        assertEquals(View.GONE, ((TicketBadgeView) control.getButtonView()).hintPanel.getVisibility());
    }

    @Test
    public void ticketsAddAndSyncFromServer() throws Exception {
        EventControl control = QuizRig.control(app);
        // A new user starts at 0 tickets, and each addTicket call shows a toast.
        assertEquals(0, control.getTicketCount());
        control.addTicket(2);
        assertEquals(2, control.getTicketCount());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The sync flag makes the next resume fetch the server's count (a new user holds 3).
        control.setSyncFlag();
        control.onResume();
        // After the sync the count is 3, not 2 plus 3: the server's count replaces the local one.
        waitFor("server tickets", () -> control.getTicketCount() == 3);
        waitFor("flag cleared", () -> !SettingStore.isSyncFlag(app));

        // The server keys a user by the Android id and the package name joined with "_".
        String user = ApiClient.getInstance().androidId + "_" + app.getPackageName();
        QuizServer.grantTickets(user, 4);
        // syncTicket fetches at once, without the sync flag, and sets the count to the 4 granted
        // tickets.
        control.syncTicket();
        waitFor("granted tickets", () -> control.getTicketCount() == 4);
    }

    @Test
    public void pollAndResumeKeepNewestConfigAndRegionBlock() throws Exception {
        EventControl control = QuizRig.control(app);
        QuizServer.app().addProperty("eventTitleText", "New title");
        control.onResume();
        waitFor("resumed config", () -> "New title".equals(SdkState.sdkApp.getEventTitleText()));

        // A server error keeps the last config; a region block replaces it.
        QuizServer.app().addProperty("code", 500);
        QuizServer.app().addProperty("eventTitleText", "Broken");
        control.onResume();
        // There is no new value to wait for when the config is kept, so the test sleeps and then
        // idles before it checks that "New title" is still there.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("New title", SdkState.sdkApp.getEventTitleText());

        QuizServer.app().addProperty("code", 403);
        QuizServer.app().addProperty("regionAllowed", false);
        // Shortening the poll interval to 100 ms makes the poller fetch soon, so the region block
        // arrives within waitFor.
        SdkPollTimer.intervalMillis = 100;
        SdkState.startPolling();
        waitFor("polled region block", () -> !SdkState.sdkApp.isRegionAllowed());
        Object[] again = new Object[1];
        // init then answers ERR_REGION from the polled state, even with a null key.
        EventSDK.init(app, null, null, (ok, msg, c) -> again[0] = msg);
        assertEquals("ERR_REGION", again[0]);
    }
}
