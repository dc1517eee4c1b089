package util;

import android.content.Context;
import android.util.TypedValue;

/** Converts density independent pixels for the news and weather screens. */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
