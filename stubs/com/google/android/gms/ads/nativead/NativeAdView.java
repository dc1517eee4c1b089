/*
 * Stand-in for Google AdMob (not served): the root view of a native ad; it knows the asset views.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View starRatingView;
    private View iconView;
    private View imageView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) {
        headlineView = v;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View v) {
        bodyView = v;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setStarRatingView(View v) {
        starRatingView = v;
    }

    public void setIconView(View v) {
        iconView = v;
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View v) {
        imageView = v;
    }

    public View getImageView() {
        return imageView;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    /**
     * This only stores the ad. AdMob's setNativeAd also registers the asset views to track
     * impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
