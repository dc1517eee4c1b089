package com.zensatia.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The screen's usable size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** True on devices with an on-screen navigation bar (no hardware menu key). */
    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) return context.getResources().getBoolean(id);
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** The navigation bar's height as a point (0, height). */
    public static Point getNavigationBarSize(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return new Point(0, id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
    }
}
