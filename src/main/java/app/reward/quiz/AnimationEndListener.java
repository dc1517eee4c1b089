/*
 * Animator listener that ignores start, cancel and repeat and calls the DoneCallback's onDone when
 * an animation ends; a null callback makes the end event a no-op.
 */
package app.reward.quiz;

import android.animation.Animator;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final DoneCallback callback;

    public AnimationEndListener(DoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /**
     * Android also calls this after a cancel, so a cancelled animation still fires onDone.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        DoneCallback cb = this.callback;
        if (cb != null) {
            cb.onDone();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
