/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): loads one interstitial
 * (video) ad for a unit. It answers, on the main thread, from the reward-ad SDK's ad server
 * (GET /zenvitec/native?unit_id=): a fill when it holds an ad for the unit, "no fill" otherwise.
 * There is no video here, so show() closes the ad at once.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner.interstitial;

import com.zenvitec.buzzsdkmediator.buzzbanner.AdError;
import com.zenvitec.sdk.ZenvitecSdk;

public class BuzzBannerInterstitialAdLoaderWrapper {

    public interface Listener {
        void onLoaded(BuzzBannerInterstitialExecutorWrapper executor);

        void onFailed(AdError error);

        /** The shown ad was closed. */
        void onClosed();
    }

    /** A loaded interstitial; show() puts it on the screen. */
    public static class BuzzBannerInterstitialExecutorWrapper {
        private final Listener listener;

        public BuzzBannerInterstitialExecutorWrapper(Listener listener) {
            this.listener = listener;
        }

        public void show() {
            listener.onClosed();
        }
    }

    private final String unitId;
    private final Listener listener;

    public BuzzBannerInterstitialAdLoaderWrapper(String unitId, Listener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void requestAd() {
        ZenvitecSdk.askFill(unitId, () -> listener.onLoaded(new BuzzBannerInterstitialExecutorWrapper(listener)),
                () -> listener.onFailed(new AdError(AdError.NO_FILL)));
    }
}
