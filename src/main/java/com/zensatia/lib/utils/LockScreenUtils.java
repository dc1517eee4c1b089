package com.zensatia.lib.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

public final class LockScreenUtils {
    private LockScreenUtils() {
    }

    /** The lock screen is on unless the lock interval is set to "99" (never). */
    public static boolean isLockScreenEnabled(Context context) {
        return !"99".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lock", "0"));
    }
}
