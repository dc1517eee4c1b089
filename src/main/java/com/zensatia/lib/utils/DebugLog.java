/*
 * Debug-level logging under one fixed tag, through android.util.Log.
 */
package com.zensatia.lib.utils;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "Quote";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
