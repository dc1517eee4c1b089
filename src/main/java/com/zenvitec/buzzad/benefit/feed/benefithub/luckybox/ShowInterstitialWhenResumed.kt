/*
 * Defers showing the given interstitial until the activity is resumed, then runs
 * ShowInterstitialAction on it.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import androidx.lifecycle.whenResumed
import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper

internal suspend fun showInterstitialWhenResumed(
    activity: LuckyBoxActivity,
    wrapper: BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialExecutorWrapper
) {
    activity.whenResumed {
       ShowInterstitialAction(wrapper)()
    }
}
