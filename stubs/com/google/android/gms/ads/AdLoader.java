/*
 * Stand-in for Google AdMob (not served): loads one native ad for an ad unit from the ad server
 * (a setting, setServerUrl: GET /admob/native?unit_id=ID → {headline, body, image}); with no
 * server, or on any failure, the AdListener hears onAdFailedToLoad. Callbacks run on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private static volatile String serverUrl;

    private final Context context;
    private final String unitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        context = b.context;
        unitId = b.unitId;
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static class Builder {
        private final Context context;
        private final String unitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        /**
         * The options are discarded in this stub, unlike AdMob, which applies them to the ad
         * request.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /**
     * The request argument is ignored here, and a call without setServerUrl always fails.
     */
    public void loadAd(AdRequest request) {
        Handler main = new Handler(Looper.getMainLooper());
        String server = serverUrl;
        new Thread(() -> {
            try {
                if (server == null) throw new IOException("no ad server");
                JSONObject o = new JSONObject(new String(get(server + "/admob/native?unit_id=" + Uri.encode(unitId))));
                List<NativeAd.Image> images = new ArrayList<>();
                Drawable image = null;
                if (o.has("image")) {
                    String url = o.getString("image");
                    byte[] bytes = get(url);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    image = new BitmapDrawable(context.getResources(), bitmap);
                    images.add(new NativeAd.Image(image, Uri.parse(url)));
                }
                NativeAd ad = new NativeAd(o.getString("headline"), o.has("body") ? o.getString("body") : null,
                        images, new MediaContent(image));
                main.post(() -> {
                    if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
                });
            } catch (Exception e) {
                // Every failure, including a network error or a missing server, is reported as
                // code 3 (no fill) in this stub, while AdMob uses other codes for some failures,
                // such as 2 for a network error.
                LoadAdError error = new LoadAdError(3, "No fill: " + e.getMessage());
                main.post(() -> {
                    if (adListener != null) adListener.onAdFailedToLoad(error);
                });
            }
        }, "admob-load").start();
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        } finally {
            conn.disconnect();
        }
    }
}
