/*
 * Waits until the activity is resumed, then closes its video ad and resets videoAdIndex to 0.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import androidx.lifecycle.withResumed

internal suspend fun closeVideoAdWhenResumed(activity: LuckyBoxActivity) {
    activity.lifecycle.withResumed {
        activity.viewModel.closeVideoAd()
        activity.videoAdIndex = 0
    }
}
