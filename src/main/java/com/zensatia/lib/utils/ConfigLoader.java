/*
 * Provides static helpers that tint a drawable with a colour multiplier and register a key with
 * two resource ids, then read back the config stored under that key.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

public abstract class ConfigLoader {

    /**
     * Holds the result of the most recent loadConfig call. It is written and returned only while
     * lock is held.
     */
    private static registry.ConfigData config;
    private static Object lock = new Object();

    public static Drawable tintDrawable(Context context, int resid, int mulColor) {
        // mutate() gives this drawable its own state, so the filter does not change other
        // drawables loaded from the same resource.
        Drawable d = context.getResources().getDrawable(resid).mutate();
        // Multiplies each RGB channel by mulColor and adds 0. For example, 0xFF0000 keeps only the
        // red channel.
        d.setColorFilter(new LightingColorFilter(mulColor, 0));
        return d;
    }

    /**
     * Calls are serialized on lock. A failed load returns null.
     */
    public static registry.ConfigData loadConfig(Context context, String key, int assetFileResId, int rawFileResId) {
        synchronized (lock) {
            try {
                // On every call, the store is initialised with the context before its instance is
                // fetched.
                store.ConfigStore.init(context);
                store.ConfigStore.getInstance().put(key, assetFileResId);
                registry.ConfigRegistry.getInstance().put(key, rawFileResId);
                config = registry.ConfigRegistry.getInstance().get(key);
            } catch (Exception e) {
                e.printStackTrace();
                config = null;
            }
            return config;
        }
    }
}
