/*
 * Runs the interstitial error handling only once the activity is at least resumed, so messages and
 * view changes happen while the screen is in the foreground.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import com.zenvitec.buzzsdkmediator.buzzbanner.AdError
import androidx.lifecycle.whenResumed

internal class RenderErrorCoroutine(
    private val activity: LuckyBoxActivity,
    private val error: AdError
) {

    suspend operator fun invoke() {
        activity.whenResumed {
            InterstitialErrorAction(activity, error).invoke()
        }

    }
}
