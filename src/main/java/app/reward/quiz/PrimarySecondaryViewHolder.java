/*
 * Extends GoodsDescViewHolder with primaryText and secondaryText, looked up once from the item
 * view by ResourceIds when the holder is constructed.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.TextView;

public final class PrimarySecondaryViewHolder extends GoodsDescViewHolder {
    public final TextView primaryText;
    public final TextView secondaryText;

    public PrimarySecondaryViewHolder(View view) {
        super(view);
        this.primaryText = (TextView) view.findViewById(ResourceIds.primaryText);
        this.secondaryText = (TextView) view.findViewById(ResourceIds.secondaryText);
    }
}
