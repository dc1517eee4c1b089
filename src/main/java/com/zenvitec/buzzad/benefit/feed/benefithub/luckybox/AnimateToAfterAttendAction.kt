/*
 * Moves the lucky box screen from its before-attendance look to its after-attendance look. It
 * hides the before layout, fades in the after layout and starts shrinking the reward layout. When
 * the shrink ends, DismissAnimationListener finishes the layout changes, reports completion to the
 * view model and shows the post ad if there is one.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal class AnimateToAfterAttendAction(
    private val activity: LuckyBoxActivity,
    private val detail: LuckyBoxDetail,
    private val cpcAd: NativeAd?,
    private val postAd: NativeAd?
) {
    operator fun invoke() {
        // Scales both axes from full size to zero around the view's horizontal centre and top edge
        // (pivots 0.5 and 0.0), so the reward layout collapses toward its top middle.
        val animDismiss = ScaleAnimation(
            1.0f,
            0.0f,
            1.0f,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        ).apply {
            duration = 100
            // fillAfter keeps the collapsed end state on screen until the listener sets the view
            // to GONE.
            fillAfter = true
            setAnimationListener(DismissAnimationListener(activity, cpcAd, postAd))
        }
        val animShow = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 100
            fillAfter = true
        }
        activity.binding.apply {
            beforeAttendLayout.visibility = View.INVISIBLE
            afterAttendLayout.startAnimation(animShow)
            afterAttendLayout.visibility = View.VISIBLE
            // If postCtaText is empty, the default rewarded string is used.
            todayRewardedPointDescription.text = detail.postCtaText.takeIf {
                it.isNotEmpty()
            } ?: activity.getString(R.string.zenvitec_feed_lucky_box_today_rewarded)


            // The CPC ad view is rendered while hidden, and the listener shows it after the
            // shrink.
            cpcAd?.let {
                cpcAdView.visibility = View.INVISIBLE
                activity.renderCpcAd(it, detail)
            }

            animatingRewardLayout.startAnimation(animDismiss)
        }
    }
}
