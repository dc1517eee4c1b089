/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): loads one interstitial
 * (video) ad. There is no ad network here, so every request ends, on the main thread, in a
 * "no fill" error.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzsdkmediator.buzzbanner.AdError;

public class BuzzBannerInterstitialAdLoaderWrapper {

    public interface Listener {
        void onLoaded(BuzzBannerInterstitialExecutorWrapper executor);

        void onFailed(AdError error);
    }

    /** A loaded interstitial; show() puts it on the screen. */
    public static class BuzzBannerInterstitialExecutorWrapper {
        public void show() {
        }
    }

    private final Listener listener;

    public BuzzBannerInterstitialAdLoaderWrapper(Listener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(new AdError(AdError.NO_FILL)));
    }
}
