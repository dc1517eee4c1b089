package analytics;

import android.content.Context;

import com.zensatia.quote.context.WApplication;

/** Sends the news and weather screens' events to the app's analytics. */
public class EventLogger {
    public static void logEvent(Context context, String name, String action, String label) {
        WApplication.sendEvent(context, name, action, label);
    }
}
