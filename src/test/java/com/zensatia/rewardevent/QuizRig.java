package com.zensatia.rewardevent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import app.reward.quiz.DebouncedClickListener;
import app.reward.quiz.SdkPollTimer;
import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.MainLooper;

import java.util.function.BooleanSupplier;

import localserver.QuizServer;
import org.robolectric.RuntimeEnvironment;

/** Test support of the reward SDK: a fresh SDK against the local quiz server. */
public final class QuizRig {
    public static final String SLOT = "com.zensatia.rewardevent.lock";
    public static Object[] result;

    private QuizRig() {
    }

    public static Application setUp() throws Exception {
        LocalHosts.start();
        QuizServer.reset();
        EventSDK.reset();
        DebouncedClickListener.lastClickId = Integer.MIN_VALUE;
        SdkPollTimer.intervalMillis = 10 * 60 * 1000L;
        Application app = RuntimeEnvironment.getApplication();
        // ApiClient signs its requests with the app's signing certificate.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("30820122")};
        shadowOf(app.getPackageManager()).installPackage(info);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        return app;
    }

    /** Runs the main looper until cond holds (requests answer on background threads). */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        MainLooper.waitFor(what, 5000, cond);
    }

    /** EventSDK.init as the app calls it; result = {success, message, control}. */
    public static Object[] init(Application app) throws InterruptedException {
        result = null;
        EventSDK.init(app, app.getPackageName(), new String[]{SLOT},
                (success, message, control) -> result = new Object[]{success, message, control});
        waitFor("init result", () -> result != null);
        return result;
    }

    public static EventControl control(Application app) throws InterruptedException {
        return (EventControl) init(app)[2];
    }
}
