/*
 * Sends a Firebase Analytics event, but only when analyticsEnabled is set. The event name is built
 * from the given event, the last segment of the package name and a gift_ prefix.
 */
package app.reward.quiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class GiftAnalytics {
	public static boolean analyticsEnabled;
	public GiftAnalytics() {
	}
	public static void logEvent(Context ctx, String event) {
		if (ctx != null) {
			String packageName = ctx.getPackageName();
			int index = packageName.lastIndexOf(".");
			if (index != -1) {
				packageName = packageName.substring(index + 1);
			}
			// Example: event open in package a.b.app gives open_app, and later gift_open_app.
			// Characters other than letters, digits and underscore are stripped first.
			event = (event + "_" + packageName).replaceAll("[^a-zA-Z0-9_]", "");
			if (analyticsEnabled) {
				if (!TextUtils.isEmpty(event)) {
					try {
						if (!event.startsWith("gift_")) {
							event = "gift_" + event;
						}
						// Firebase event names allow at most 40 characters, and the gift_ prefix
						// counts toward them.
						if (event.length() > 40) {
							event = event.substring(0, 40);
						}
						FirebaseAnalytics.getInstance(ctx).logEvent(event, null);
					}
					catch (Exception e) {
						Log.e("RES/LogEventSender", "logEvent: failed-" + e.getMessage());
					}
					catch (Error e) {
						Log.e("RES/LogEventSender", "logEvent: failed-" + e.getMessage());
					}
				}
				else {
					return;
				}
			}
		}
		else {
			Log.e("RES/LogEventSender", "logEvent: failed");
		}
	}
}
