/*
 * Shows the review at currentIndex: its quiz title, and its message prefixed with a relative time
 * computed from updatedAt and the current time. SlideTimerTask advances currentIndex and calls
 * bindReview again. reviews and rotationTimer are not set in this class.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.Review;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public final class ReviewViewHolder extends RecyclerView.ViewHolder {
    public TextView  titleView = null;
    public TextView  messageView = null;
    public ArrayList<Review> reviews = null;
    public int currentIndex = 0;
    public Timer rotationTimer = null;
    public final SimpleDateFormat isoFormat;
    public final SimpleDateFormat compactFormat;

    public ReviewViewHolder(View v) {
        super(v);
        titleView = v.findViewById(ResourceIds.reviewTitle);
        messageView = v.findViewById(ResourceIds.reviewMessage);
        // Parses timestamps without a zone, so they are read in the device's default time zone.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * reviews must be non-null with currentIndex in range, because the title is set before the try
     * block.
     */
    public void bindReview() {
       titleView.setText(reviews.get(currentIndex).quizTitle);
       Date today = new Date();
       try {
           long[] result = DateUtil.getDiff(compactFormat.format(isoFormat.parse(reviews.get(currentIndex).updatedAt)), compactFormat.format(today));
           String displayText = "";
           // When result[0] is below 1, the prefix uses result[1] with timeAgoPrimary if result[1]
           // is nonzero, and otherwise result[2] with timeAgoSecondary. In all other cases there
           // is no prefix.
           if(result[0] < 1L) {
               if(result[1] != 0L) {
                   displayText = String.format(itemView.getContext().getString(StringRes.timeAgoPrimary) + " ", (int) result[1]);
               }
               else {
                   displayText = String.format(itemView.getContext().getString(StringRes.timeAgoSecondary) + " ", (int) result[2]);
               }
           }
           messageView.setText(displayText + reviews.get(currentIndex).message);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }
}
