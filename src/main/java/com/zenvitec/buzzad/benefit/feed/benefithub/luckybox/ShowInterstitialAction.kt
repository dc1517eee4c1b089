/*
 * Wraps one call that shows the interstitial ad held by the given executor wrapper, so it can be
 * passed around and invoked later.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper

internal class ShowInterstitialAction(
    private val wrapper: BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialExecutorWrapper
) {

    operator fun invoke() {
        wrapper.show()
    }

}
