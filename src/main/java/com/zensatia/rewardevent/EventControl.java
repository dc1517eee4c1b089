/*
 * Front end that the app receives after a successful init, over the shared static state in
 * SdkState. Each instance owns one SdkState as mainController; showing the button or the main
 * dialog binds an activity to it, refreshes the shared state, starts polling and adds it to
 * SdkState.activeControls at most once. Methods that need SdkState.context do nothing, or return
 * null or 0, while it is null, for example after EventSDK.reset(). Ticket changes go through
 * SettingStore and show a single shared toast.
 */
package com.zensatia.rewardevent;

import app.reward.quiz.GiftAnalytics;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.ScaleButtonController;
import app.reward.quiz.SdkState;
import app.reward.quiz.TicketBadgeView;
import app.reward.quiz.UiUtils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.ArrayList;

public class EventControl {
    private static final String TAG = "RES/EventControl";
    /**
     * Per-instance controller; the shared values (context, sdkApp, activeControls) live in
     * SdkState's static fields.
     */
    private SdkState mainController = null;

    public EventControl() {
        mainController = new SdkState();
    }

    public String getInitGuideText() {
        SdkApp sdkApp = SdkState.sdkApp;
        return sdkApp != null ? sdkApp.getInitGuideText() : null;
    }

    public void setSyncFlag() {
        Context context = SdkState.context;
        if (context != null) {
            SettingStore.setSyncFlag(context, true);
        }
    }

    /**
     * Respects the stored hide time: a button hidden at time T stays hidden until T + 86,400,000
     * ms (24 hours); a value of 0 means it was never hidden.
     */
    public void showButton(AppCompatActivity activity) {
        SdkState mainController = this.mainController;
        Context context = SdkState.context;
        if (context != null) {
            long hideTime = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("BTN_HIDE_TIME", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // Stay hidden for a day after the button was hidden
            if ((hideTime == 0L || hideTime + 86400000L <= currentTimeMillis)
                    && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                mainController.activity = activity;
                SdkState.refreshState();
                mainController.buttonController.bindActivity(activity);
                SdkState.startPolling();
                ArrayList activeControls = SdkState.activeControls;
                // The contains check keeps repeated show calls from registering this controller
                // more than once.
                if (!activeControls.contains(mainController)) {
                    activeControls.add(mainController);
                }
            }
        }
    }

    /**
     * Same as showButton but first writes a hide time of 0, so the 24-hour wait is skipped now and
     * for later showButton calls.
     */
    public void showButtonForce(AppCompatActivity activity) {
        SdkState mainController = this.mainController;
        Context context = SdkState.context;
        if (context != null) {
            SettingStore.setButtonHideTime(context, 0L);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                mainController.activity = activity;
                SdkState.refreshState();
                mainController.buttonController.bindActivity(activity);
                SdkState.startPolling();
                ArrayList activeControls = SdkState.activeControls;
                if (!activeControls.contains(mainController)) {
                    activeControls.add(mainController);
                }
            }
        }
    }

    public void hideButton() {
        mainController.hideButton();
    }

    /**
     * Reports only whether an activity has been bound to the controller.
     */
    public boolean isButtonShow() {
        return mainController.activity != null;
    }

    /**
     * Each call creates a new QuizListDialog and stores it in quizFragment;
     * commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
     * state.
     */
    public void showMain(AppCompatActivity activity) {
        SdkState mainController = this.mainController;
        if (SdkState.context != null) {
            if (mainController.buttonController != null && activity != null
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                mainController.activity = activity;
                SdkState.refreshState();
                ScaleButtonController buttonController = mainController.buttonController;
                buttonController.quizFragment = new QuizListDialog();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(buttonController.quizFragment, QuizListDialog.class.getName());
                transaction.commitAllowingStateLoss();
                GiftAnalytics.logEvent(buttonController.context, "gift_boxopen");
                SdkState.startPolling();
                ArrayList activeControls = SdkState.activeControls;
                if (!activeControls.contains(mainController)) {
                    activeControls.add(mainController);
                }
            }
        }
    }

    public void hideMain() {
        mainController.hideMain();
    }

    /**
     * True only while the last created quiz fragment is attached to an activity.
     */
    public boolean isMainShow() {
        ScaleButtonController buttonController = mainController.buttonController;
        if (buttonController != null) {
            Fragment quizFragment = buttonController.quizFragment;
            if (quizFragment != null && quizFragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires buttonController and its context to be non-null; each call replaces
     * buttonController.button with a new badge view.
     */
    public View getButtonView() {
        ScaleButtonController buttonController = mainController.buttonController;
        buttonController.button = new TicketBadgeView(buttonController.context);
        SdkApp sdkApp;
        // The initial guide is shown only while no guide time has been stored
        if (buttonController.context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("INIT_GUIDE_TIME", 0L) == 0L
                && (sdkApp = SdkState.sdkApp) != null) {
            TicketBadgeView button = buttonController.button;
            String initGuideText = sdkApp.getInitGuideText();
            button.helpText.setText(initGuideText);
        } else {
            TicketBadgeView button = buttonController.button;
            button.hintPanel.setVisibility(View.GONE);
        }
        // The button is returned invisible.
        buttonController.button.setVisibility(View.INVISIBLE);
        buttonController.button.setOnClickListener(buttonController.clickListener);
        return buttonController.button;
    }

    /**
     * Returns 0 while no context is set.
     */
    public int getTicketCount() {
        Context context = SdkState.context;
        return context == null ? 0 : SettingStore.getTicketCount(context);
    }

    public void addTicket(int count) {
        Context context = SdkState.context;
        if (context != null) {
            SettingStore.addTicket(context, count);
            Context current = SdkState.context;
            if (current != null) {
                // Cancels the previous shared toast so a new one replaces it instead of queueing
                // behind it.
                Toast toast = UiUtils.toast;
                if (toast != null) {
                    toast.cancel();
                }
                (UiUtils.toast = Toast.makeText(current, "\uc751\ubaa8\uad8c\uc774 \uc9c0\uae09\ub418\uc5c8\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT))
                        .show();
                GiftAnalytics.logEvent(SdkState.context, "gift_app_coupon");
            }
        }
    }

    /**
     * Does nothing until SdkState.initialized is true; then requests a sync and shows the same
     * toast and analytics event as addTicket.
     */
    public void syncTicket() {
        if (SdkState.initialized) {
            SdkState.requestSync(true);
            Context context = SdkState.context;
            if (context != null) {
                Toast toast = UiUtils.toast;
                if (toast != null) {
                    toast.cancel();
                }
                (UiUtils.toast = Toast.makeText(context, "\uc751\ubaa8\uad8c\uc774 \uc9c0\uae09\ub418\uc5c8\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT))
                        .show();
                GiftAnalytics.logEvent(SdkState.context, "gift_app_coupon");
            }
        }
    }

    /**
     * Re-reads the shared state and the app settings.
     */
    public void onResume() {
        SdkState.refreshState();
        SdkState.refreshSdkApp();
    }
}
