package analytics;

import android.content.Context;
import android.util.Log;

/** Sends the news and weather screens' events to the app's analytics. */
public class EventLogger {
    public static void logEvent(Context context, String name, String action, String label) {
        Log.d("EventLogger", name + " " + action + " " + label);
    }
}
