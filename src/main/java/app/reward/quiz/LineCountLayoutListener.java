/*
 * Waits until the reward item's status text has been laid out and its line count is known. It then
 * either collapses the text to three lines with an expand action or shows it in full with the
 * footer.
 */
package app.reward.quiz;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RewardItemViewHolder holder;

    public LineCountLayoutListener(RewardItemViewHolder holder) {
        this.holder = holder;
    }

    public final void onGlobalLayout() {
        // Removed first so it runs only once; the setMaxLines calls below request a new layout
        // that would otherwise call it again.
        holder.statusText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RewardItemViewHolder rewardHolder = holder;
        // Texts longer than four lines are collapsed to three with an expand action.
        if (rewardHolder.statusText.getLineCount() > 4) {
            // Exactly four lines stay fully expanded, while five or more collapse to three lines.
            rewardHolder.actionContainer.setVisibility(View.VISIBLE);
            rewardHolder.statusText.setMaxLines(3);
            rewardHolder.footerView.setVisibility(View.GONE);
        } else {
            rewardHolder.actionContainer.setVisibility(View.GONE);
            rewardHolder.statusText.setMaxLines(Integer.MAX_VALUE);
            rewardHolder.footerView.setVisibility(View.VISIBLE);
        }
    }
}
