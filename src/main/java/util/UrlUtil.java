package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Decides whether a link of an embedded WebView leaves the app. */
public class UrlUtil {

    /**
     * Web pages (http, https, about) stay in the WebView: false. Any other link (intent:, market:,
     * tel: ...) is handed to the app that handles it, preferring one whose package name contains
     * one of the given words (the device's browsers), and true is returned even when no app
     * takes it, so that the WebView never loads it.
     */
    public static boolean handleExternalUrl(Context context, String url, String[] preferredPackages) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about")) {
            return false;
        }
        try {
            Intent intent = scheme.equalsIgnoreCase("intent") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo app : apps) {
                for (String word : preferredPackages) {
                    if (app.activityInfo.packageName.contains(word)) {
                        intent.setPackage(app.activityInfo.packageName);
                        context.startActivity(intent);
                        return true;
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
