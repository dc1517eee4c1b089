package analytics;

import android.content.Context;

/** The weather pages' name for EventLogger. */
public class AnalyticsLogger {
    public static void logEvent(Context context, String name, String action, String label) {
        EventLogger.logEvent(context, name, action, label);
    }
}
