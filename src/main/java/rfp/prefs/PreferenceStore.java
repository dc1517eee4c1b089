/*
 * Persists the native-ad client's identifiers in one private SharedPreferences file, which
 * prefs(context) looks up again by name on every call, so any Context of the app reaches the same
 * values. Each setter writes one key with apply(), which updates the in-memory values at once and
 * writes to disk later without reporting failure. Missing keys read as null for the app id and as
 * an empty string for the rest.
 */
package rfp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The native-ad client's stored values: the app id given to RfpManager.reset (kept under the
 * key "seed"), user agent, advertising id and unique id.
 */
public final class PreferenceStore {
    private static final String FILE = "rfp_prefs";
    /**
     * The app id lives under this key; renaming it would make getAppId return null for ids already
     * saved on the device.
     */
    private static final String SEED = "seed";
    private static final String USER_AGENT = "user_agent";
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String UNIQUE_ID = "unique_id";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveAppId(Context context, String appId) {
        prefs(context).edit().putString(SEED, appId).apply();
    }

    /** Null when no app id was ever saved. */
    public static String getAppId(Context context) {
        return prefs(context).getString(SEED, null);
    }

    public static String loadUserAgent(Context context) {
        return prefs(context).getString(USER_AGENT, "");
    }

    public static boolean isUserAgentStored(Context context) {
        // Tells a user agent that was never saved apart from one saved as an empty string, which
        // loadUserAgent returns identically.
        return prefs(context).contains(USER_AGENT);
    }

    public static void setUserAgent(Context context, String userAgent) {
        prefs(context).edit().putString(USER_AGENT, userAgent).apply();
    }

    public static String getAdvertisingId(Context context) {
        return prefs(context).getString(ADVERTISING_ID, "");
    }

    public static void setAdvertisingId(Context context, String id) {
        prefs(context).edit().putString(ADVERTISING_ID, id).apply();
    }

    public static String getUniqueId(Context context) {
        return prefs(context).getString(UNIQUE_ID, "");
    }

    public static void setUniqueId(Context context, String id) {
        prefs(context).edit().putString(UNIQUE_ID, id).apply();
    }
}
