/*
 * Holds one prize row's views and drives a description panel inside the row. The more button fills
 * the panel's text from the bound prize and shows the panel, and the close button hides it again.
 * The adapter must set prize before the more button can be tapped, since showDescription reads
 * prize.goods.
 */
package app.reward.quiz;

import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.PRIZE_MODEL;

public class GoodsDescViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView limitText;
    public final ImageView imageView;
    public final View moreButton;
    /**
     * Assigned by the adapter on each bind, so the description shown always belongs to the prize
     * currently in this row.
     */
    public PRIZE_MODEL prize;
    public ViewGroup descPanel = null;
    public TextView descText = null;

    public GoodsDescViewHolder(View itemView) {
        super(itemView);

        nameText = itemView.findViewById(ResourceIds.prizeName);
        imageView = itemView.findViewById(ResourceIds.prizeImage);
        limitText = itemView.findViewById(ResourceIds.prizeLimit);
        moreButton = itemView.findViewById(ResourceIds.prizeDescButton);
        descPanel = itemView.findViewById(ResourceIds.prizeDescPanel);
        // The close button and the description text are looked up inside descPanel, so both must
        // be children of that panel in the layout.
        View closeBtn = descPanel.findViewById(ResourceIds.prizeDescClose);
        descText =  descPanel.findViewById(ResourceIds.prizeDescText);

        closeBtn.setOnClickListener((view) -> { hideDescription(view);});

        descText.setMovementMethod(new ScrollingMovementMethod());
        descText.setVerticalScrollBarEnabled(true);
        // Keeps the parent list from taking over while the description scrolls.
        descText.setOnTouchListener((view, event) ->{return onDescriptionTouch(view, event);});

        moreButton.setOnClickListener((view) -> { showDescription(view);});
    }

    private void hideDescription(View view) {
        descPanel.setVisibility(View.GONE);
    }

    private boolean onDescriptionTouch(View view, MotionEvent event) {
        // Asks the text's parent not to intercept this touch stream, then returns false so the
        // scrolling movement method still receives and handles the event.
        descText.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private void showDescription(View view) {
        // Resets the scroll position so each opening starts at the top instead of where the
        // previous description was left.
        descText.setScrollY(0);
        descText.setText(prize.goods.getDesc());
        descPanel.setVisibility(View.VISIBLE);
    }
}
