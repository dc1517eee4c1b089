/*
 * Holds references to one reward list row's subviews, looked up once when the row view is created
 * so binding code can reuse them.
 */
package app.reward.quiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RewardItemViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup rowContainer = null;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final ViewGroup actionContainer;
    public View footerView = null;

    /**
     * Each id must exist in the row layout passed as itemView; findViewById returns null for a
     * missing one, leaving that field null.
     */
    public RewardItemViewHolder(View itemView) {
        super(itemView);
        rowContainer = itemView.findViewById(ResourceIds.itemRowContainer);
        titleText = itemView.findViewById(ResourceIds.itemTitle);
        subtitleText = itemView.findViewById(ResourceIds.itemSubtitle);
        statusText = itemView.findViewById(ResourceIds.itemStatus);
        actionContainer = itemView.findViewById(ResourceIds.itemActionContainer);
        ImageView chevronIcon = itemView.findViewById(ResourceIds.itemChevron);
        footerView = itemView.findViewById(ResourceIds.itemFooter);
    }
}
