/*
 * Lets a subclass's onDebouncedClick run at most once per second for the same view id. The last
 * accepted time and id are static, so all instances of all subclasses share them.
 */
package app.reward.quiz;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

/**
 * Ignores repeated clicks on the same view within one second.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static long lastClickTime;
    public static int lastClickId = -1;

    public abstract void onDebouncedClick();

    public final void onClick(View view) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsed = currentClickTime - lastClickTime;
        Log.e("CA OnSingleClk", "onClk  currentClickTime  /  mLastClickTime  /   MIN_CLICK_INTERVAL    ::   " + currentClickTime + "  /  " + lastClickTime + "  /  " + elapsed);

        int id = view.getId();
        // A click on a different view id always passes. On the same id, a click 1500 ms after the
        // last accepted one passes (1500 > 1000), while one at exactly 1000 ms is dropped and
        // leaves the stored time unchanged.
        if ((lastClickId != id) || (currentClickTime - lastClickTime > 1000)) {
            Log.e("OnSingleClickListener", "clk");
            lastClickTime = currentClickTime;
            lastClickId = id;
            onDebouncedClick();
        }
    }
}
