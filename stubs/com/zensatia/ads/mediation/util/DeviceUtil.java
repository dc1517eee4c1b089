/*
 * Stand-in for the maker's ad mediation library: device helpers.
 */
package com.zensatia.ads.mediation.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static float pxFromDP(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
