/*
 * Static UI helpers: a 25 ms vibration and a check for whether a soft keyboard covers the window.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public abstract class UiUtils {

    public static Toast toast;

    public static void vibrate(Context context) {
        if (context == null) {
            return;
        }
        final int DURATION_MS = 25;
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and above needs a VibrationEffect, and older levels take the plain duration call;
        // both need the VIBRATE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(DURATION_MS);
        }
    }

    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // The 100 dp threshold is turned into pixels; for example, density 2.0 gives 200 px. With
        // root bottom 1920 and visible bottom 1200, the 720 px gap exceeds it, so the keyboard
        // counts as shown.
        float pixelThreshold = 100.0F * metrics.density;
        return (rootView.getBottom() - r.bottom) > pixelThreshold;
    }
}
