/*
 * Stand-in for Google AdMob (not served): options of a native ad request.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Keeps only the AdChoices placement and video options; AdMob's builder also takes media aspect
 * ratio and more.
 */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    final int adChoicesPlacement;
    final VideoOptions videoOptions;

    private NativeAdOptions(int placement, VideoOptions video) {
        adChoicesPlacement = placement;
        videoOptions = video;
    }

    public static class Builder {
        private int placement = ADCHOICES_TOP_RIGHT;
        private VideoOptions video;

        public Builder setAdChoicesPlacement(int placement) {
            this.placement = placement;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            this.video = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(placement, video);
        }
    }
}
