package util;

import android.content.Context;

import com.zensatia.lib.utils.Utils;

/** Converts density independent pixels for the news and weather screens. */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return Utils.dpToPx(context, dp);
    }
}
