/*
 * Expands a collapsed reward item when its expand action is clicked: it shows every line of the
 * status text, hides the action and shows the footer, undoing the collapsed state
 * LineCountLayoutListener sets.
 */
package app.reward.quiz;

import android.view.View;

public final class ExpandClickListener extends DebouncedClickListener {
    public final RewardItemViewHolder holder;

    public ExpandClickListener(RewardItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick() {
        holder.statusText.setMaxLines(Integer.MAX_VALUE);
        holder.actionContainer.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.VISIBLE);
    }
}
