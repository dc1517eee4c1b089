/*
 * Row holder that looks up titleText and subtitleText once from the item view by ResourceIds, so
 * binding code can set them without repeated lookups.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleSubtitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;

    public TitleSubtitleViewHolder(View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(ResourceIds.titleText);
        this.subtitleText = (TextView) view.findViewById(ResourceIds.subtitleText);
    }
}
