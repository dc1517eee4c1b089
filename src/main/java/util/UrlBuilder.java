package util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import app.ad.AdDelivery;
import app.tracking.DefaultTrackingUrlFactory;
import app.tracking.TrackingUrlFactory;
import rfp.prefs.PreferenceStore;

/**
 * Builds the native-ad client's URLs on the hosts of a TrackingUrlFactory (a setting: runs and
 * tests point it at a local server). Every URL carries the app id, the advertising id
 * and the unique id.
 */
public final class UrlBuilder {
    private static volatile TrackingUrlFactory factory = new DefaultTrackingUrlFactory();

    private UrlBuilder() {
    }

    public static void setUrlFactory(TrackingUrlFactory urlFactory) {
        factory = urlFactory;
    }

    private static Uri.Builder common(Context ctx, Uri.Builder b) {
        String appId = PreferenceStore.getAppId(ctx);
        return b.appendQueryParameter("app_id", appId == null ? "" : appId)
                .appendQueryParameter("adid", PreferenceStore.getAdvertisingId(ctx))
                .appendQueryParameter("uid", PreferenceStore.getUniqueId(ctx));
    }

    /** The ad list of placement id, from offset ofs; limit 0 leaves the count to the server. */
    public static String buildListUrl(Context ctx, String id, int ofs, List permits, int limit, Bundle options) {
        Uri.Builder b = common(ctx, factory.adUrl()).appendQueryParameter("id", id)
                .appendQueryParameter("ofs", String.valueOf(ofs));
        if (limit > 0) b.appendQueryParameter("limit", String.valueOf(limit));
        if (permits != null && !permits.isEmpty()) b.appendQueryParameter("permits", TextUtils.join(",", permits));
        if (options != null) {
            for (String key : options.keySet()) b.appendQueryParameter(key, String.valueOf(options.get(key)));
        }
        return b.build().toString();
    }

    /** The app config ({"appconf":{...}}). */
    public static String buildAppConfUrl(Context ctx) {
        return common(ctx, factory.appConfUrl()).build().toString();
    }

    /** The impression of one delivered ad. */
    public static String buildSendUrl(Context ctx, AdDelivery item) {
        return delivery(common(ctx, factory.impressionUrl()), item).build().toString();
    }

    /** The click of one delivered ad; the server redirects to the ad's landing page. */
    public static String buildClickUrl(Context ctx, AdDelivery item) {
        return delivery(common(ctx, factory.clickUrl()), item).build().toString();
    }

    private static Uri.Builder delivery(Uri.Builder b, AdDelivery item) {
        return b.appendQueryParameter("ad_id", item.getAdId())
                .appendQueryParameter("dat", item.getData())
                .appendQueryParameter("session_id", item.getSessionId());
    }
}
