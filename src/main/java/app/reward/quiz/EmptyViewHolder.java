/*
 * Plain RecyclerView row holder that only wraps its item view, for rows that need no view lookups.
 */
package app.reward.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 추가 바인딩이 없는 ViewHolder
 */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
