/*
 * Holds a list row that shows a title, looking up its title text view once when the holder is
 * created.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EventTitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;

    public EventTitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(ViewIds.titleText);
    }
}
