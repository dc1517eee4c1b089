/*
 * Stand-in for Google AdMob (not served): video playback options of a native ad.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    final boolean startMuted;
    final boolean customControls;

    private VideoOptions(Builder b) {
        startMuted = b.startMuted;
        customControls = b.customControls;
    }

    public static class Builder {
        private boolean startMuted = true;
        private boolean customControls;

        public Builder setStartMuted(boolean muted) {
            startMuted = muted;
            return this;
        }

        public Builder setCustomControlsRequested(boolean requested) {
            customControls = requested;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
