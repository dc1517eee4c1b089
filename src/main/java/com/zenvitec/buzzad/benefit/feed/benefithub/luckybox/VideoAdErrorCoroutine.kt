/*
 * Waits one second, then reports a video ad error only if the screen is still in the interstitial
 * video ad state.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import com.zenvitec.buzzad.benefit.presentation.feed.R
import kotlinx.coroutines.delay

internal class VideoAdErrorCoroutine(
    private val activity: LuckyBoxActivity,
) {
    suspend operator fun invoke() {
        delay(1000)
        // If the state moved on during the delay, nothing happens.
        if (activity.viewModel.viewState.value is LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd) {
            val message = activity.getString(R.string.zenvitec_feed_lucky_box_error_message_try_again)
            activity.showErrorMessage(message)
            activity.viewModel.onVideoAdError()
        }
    }
}
