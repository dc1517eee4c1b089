/*
 * Stand-in for Google AdMob (not served): one native ad as the ad server gave it.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

public class NativeAd {
    private final String headline;
    private final String body;
    private final List<Image> images;
    private final MediaContent mediaContent;
    private boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public NativeAd(String headline, String body, List<Image> images, MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.images = images;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * This only sets a flag, and the getters keep answering. In AdMob, the ad must not be used
     * after destroy.
     */
    public void destroy() {
        destroyed = true;
    }
}
