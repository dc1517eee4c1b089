/*
 * Bare ViewHolder that only wraps the given view, with no fields or binding.
 */
package app.reward.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BlankViewHolder extends RecyclerView.ViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);
    }
}
