/*
 * Starts the app under Robolectric against the local servers and dumps the texts visible on one
 * activity's screen to standard output.
 */
package com.zensatia.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatia.quote.context.WApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the local servers, points the app's hosts at them, then
 * starts the app as Android would (the manifest's Application, then the activity) and prints the
 * texts on the screen. -Dactivity=Settings|News|AlarmSet|Lock|AlarmQuiz names another activity.
 * It asserts nothing; surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = WApplication.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        String url = LocalHosts.start();
        System.out.println("local servers: " + url);
        // With LazyApplication ON, the Application is only created here, after LocalHosts has
        // pointed the app's hosts at the local servers, so its start already uses them.
        RuntimeEnvironment.getApplication();
        Class<? extends Activity> type = activity(System.getProperty("activity", "Main"));
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Twenty rounds of a 100 ms real sleep plus 100 ms of main-looper time, about two seconds
        // in all, give background replies time to post their results before the screen is printed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        switch (name) {
            case "News": return (Class<? extends Activity>) Class.forName("com.zensatia.waweatherlib.activities.NewsActivity");
            case "AlarmSet": return (Class<? extends Activity>) Class.forName("com.zensatia.waalarmlib.ui.AlarmSetActivity");
            default: return (Class<? extends Activity>) Class.forName("com.zensatia.quote.activities." + name + "Activity");
        }
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with its whole subtree,
     * and only TextViews with non-empty text are printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
