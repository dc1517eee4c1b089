package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.view.View
import android.view.animation.Animation

/**
 * Hides the toast layout when its animation ends. A null onEnd means hiding is the only effect.
 */
internal class ToastAnimationEndListener(
    private val activity: LuckyBoxActivity,
    private val onEnd: (() -> Unit)?
): Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // Not in need of knowing the moment the animation starts.
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.binding.toastLayout.root.visibility = View.GONE

        // Runs after hiding, so the callback sees the toast already gone.
        onEnd?.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {
        // Not in need of knowing the moment the animation repeats.
    }
}
