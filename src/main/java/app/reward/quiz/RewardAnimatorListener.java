/*
 * Only the end event is handled; the other animation events use AnimatorListenerAdapter's empty
 * methods.
 */
package app.reward.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the entered-count message once its animation ends. */
public final class RewardAnimatorListener extends AnimatorListenerAdapter {
    public final QuizEntryDialog owner;

    public RewardAnimatorListener(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null message view is skipped, so the end event never throws here.
        if (owner.rewardMessageView != null) {
            owner.rewardMessageView.setVisibility(View.GONE);
        }
    }
}
