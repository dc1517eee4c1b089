/*
 * Looks up a prize item's image, text views, layout and indicator once, when the holder is
 * created.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class PrizeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnailView;
    public final TextView captionView;
    public final TextView subtitleView;
    public final TextView labelView;
    public final TextView bannerView;
    public final ConstraintLayout itemLayout;

    /**
     * Each lookup yields null when the item layout lacks that id.
     */
    public PrizeViewHolder(View v) {
        super(v);
        itemLayout = v.findViewById(ResourceIds.prizeLayout);
        thumbnailView = v.findViewById(ResourceIds.prizeImage);
        captionView = v.findViewById(ResourceIds.prizeCaption);
        subtitleView = v.findViewById(ResourceIds.prizeSubtitle);
        labelView = v.findViewById(ResourceIds.prizeLabel);
        bannerView = v.findViewById(ResourceIds.prizeBanner);
        // Field initializers run before the constructor body, so the later null initializer of
        // indicatorLayout does not undo this lookup.
        indicatorLayout = v.findViewById(ResourceIds.prizeIndicator);
    }
    public LinearLayout indicatorLayout = null;
}
