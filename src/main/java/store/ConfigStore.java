/*
 * Process-wide singleton that writes integers into its own private preferences file. init builds
 * it once from the application context and ignores later calls, while getInstance throws
 * IllegalStateException until init has run.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

/** A key to value store kept in the app's preferences; init must run before getInstance. */
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new ConfigStore(context);
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) throw new IllegalStateException("ConfigStore.init was not called");
        return instance;
    }

    public void put(String key, int value) {
        // apply() writes asynchronously and reports no failure; nothing in this class reads the
        // values back.
        prefs.edit().putInt(key, value).apply();
    }
}
