/*
 * Each tap advances the holder to its next review, wrapping back to the first, and then the holder
 * redraws itself.
 */
package app.reward.quiz;

import android.view.View;

/** A tap on the review row shows the next review. */
public final class ReviewItemClickListener implements View.OnClickListener {
    public final MultiTypeQuizAdapter adapter;
    public final ReviewViewHolder holder;

    public ReviewItemClickListener(MultiTypeQuizAdapter adapter, ReviewViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no reviews, the modulo below would divide by zero.
        if (holder.reviews == null || holder.reviews.isEmpty()) {
            return;
        }
        // Example: with 3 reviews, index 2 becomes (2 + 1) % 3 = 0.
        holder.currentIndex = (holder.currentIndex + 1) % holder.reviews.size();
        holder.bindReview();
    }
}
