package app.reward.quiz;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.ArrayList;

import eventcore.InitCallback;

/**
 * The SDK's shared state (static) and, per EventControl, the button and gift box of one host
 * activity (instance).
 */
public final class SdkState {
    public static Context context;
    /** The packages given to init; each is also the ad slot of an ad row in the gift box. */
    public static final ArrayList<String> targetPackages = new ArrayList<>();
    public static InitCallback initCallback;
    public static final ArrayList<SdkState> activeControls = new ArrayList<>();
    public static SdkApp sdkApp;
    public static boolean initialized;
    public static long lastSyncTime;
    public static SdkPollTimer pollTimer;

    public AppCompatActivity activity;
    public final ScaleButtonController buttonController;

    public SdkState() {
        buttonController = new ScaleButtonController(context, this);
    }

    /** Ends the first init: from now on a repeat init answers from the stored state. */
    public static void finish(boolean success, String message) {
        initialized = true;
        if (initCallback != null) {
            initCallback.reportInitResult(success, message);
        }
    }

    /** Starts the config poll once; reset() stops it. */
    public static void startPolling() {
        if (pollTimer == null && context != null) {
            pollTimer = new SdkPollTimer();
            pollTimer.start();
        }
    }

    /** One GET /sdk/app; the answer replaces sdkApp (see SdkAppUpdateCallback). */
    public static void refreshSdkApp() {
        if (context == null) {
            return;
        }
        ApiClient api = ApiClient.getInstance();
        HttpClient request = new HttpClient(ApiClient.baseUrl + "/sdk/app");
        request.setHeaders(api.buildHeaders());
        request.get(new SdkAppCallback(api, new SdkAppUpdateCallback()), null);
    }

    /** Fetches the tickets again when the sync flag is set. */
    public static void refreshState() {
        if (context != null && SettingStore.isSyncFlag(context)) {
            requestSync(false);
        }
    }

    /** POST /sdk/draw/fetch_reset; without force at most once a minute. */
    public static void requestSync(boolean force) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastSyncTime < 60_000L) {
            return;
        }
        lastSyncTime = now;
        new ResetDrawRunnable().run();
    }

    /** A coupon reward was granted by an ad: its tickets are on the server. */
    public static void markGranted(boolean granted) {
        if (context != null) {
            SettingStore.setRewardGranted(context, granted);
            if (granted) {
                SettingStore.setSyncFlag(context, true);
                requestSync(true);
            }
        }
    }

    /** An ad row came into view. */
    public static void refresh() {
        refreshState();
    }

    public void hideButton() {
        TicketBadgeView button = buttonController.button;
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
        }
        buttonController.activity = null;
        activity = null;
    }

    public void hideMain() {
        QuizListDialog dialog = buttonController.quizFragment;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
