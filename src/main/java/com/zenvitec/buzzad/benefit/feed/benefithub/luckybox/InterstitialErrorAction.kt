/*
 * Handles a failed interstitial load by requesting the activity's next loader in order. Once every
 * loader has failed, it resets the index, shows a network or retry message based on the error
 * code, and reports the video error to the view model.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzsdkmediator.buzzbanner.AdError

internal class InterstitialErrorAction(
    private val activity: LuckyBoxActivity,
    private val error: AdError
) {
    operator fun invoke() {
        // Fall back to the next interstitial loader before reporting an error
        if (activity.interstitialLoaders.size > activity.currentLoaderIndex + 1) {
            activity.currentLoaderIndex += 1
            activity.interstitialLoaders[activity.currentLoaderIndex].requestAd()
        } else {
            // Resetting to 0 makes the next attempt start again from the first loader.
            activity.currentLoaderIndex = 0
            activity.binding.root.removeView(activity.createLoadingView())
            if (error.errorCode == AdError.NETWORK_ERROR) {
                val message =
                    activity.getString(R.string.zenvitec_feed_lucky_box_error_message_network)
                activity.showErrorMessage(message)
            } else {
                val message =
                    activity.getString(R.string.zenvitec_feed_lucky_box_error_message_try_again)
                activity.showErrorMessage(message)
            }
            activity.viewModel.onVideoAdError()
        }
    }
}
