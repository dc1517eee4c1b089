/*
 * Finishes the after-attendance switch once the reward layout's shrink animation ends. It removes
 * the reward layout, attend button and before layout, and shows the CPC ad view only when a CPC ad
 * exists. It then reports attendance complete and shows the next ad if one was given.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.view.View
import android.view.animation.Animation
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal class DismissAnimationListener(
    private val activity: LuckyBoxActivity,
    private val cpcAd: NativeAd?,
    private val nextAd: NativeAd?,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        activity.binding.apply {
            animatingRewardLayout.visibility = View.GONE
            attendButton.visibility = View.GONE
            beforeAttendLayout.visibility = View.GONE
            cpcAd?.let { cpcAdView.visibility = View.VISIBLE }
        }

        // Starts an AutoTransition on the content view, so layout changes in the coming frame are
        // animated, such as those from onAttendanceComplete and showPostAttendAd.
        TransitionManager.beginDelayedTransition(activity.binding.contentView, AutoTransition())
        activity.viewModel.onAttendanceComplete()

        nextAd?.let {
            activity.showPostAttendAd(nextAd = it)
        }

    }

    override fun onAnimationRepeat(animation: Animation) {}
}
