/*
 * Creates the shared instance on first use under the class lock and keeps only the application
 * context, so a passed Activity is not held.
 */
package com.zensatia.waweatherlib.info_service;

import android.content.Context;

/** Keeps the one location helper of the process. */
public class GpsManager {
    private static GpsManager instance;
    private final Context context;

    private GpsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GpsManager getInstance(Context context) {
        if (instance == null) instance = new GpsManager(context);
        return instance;
    }
}
