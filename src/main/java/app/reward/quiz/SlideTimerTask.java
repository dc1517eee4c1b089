/*
 * Timer task that posts to the main thread, advances the owner's currentIndex with wraparound and
 * rebinds the review.
 */
package app.reward.quiz;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class SlideTimerTask extends TimerTask {
	public final ReviewViewHolder owner;

	public SlideTimerTask(ReviewViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// With 3 reviews the index runs 0, 1, 2, 0. An empty list leaves the index at 0,
				// and bindReview's exception is caught below.
				if(owner.currentIndex + 1 < owner.reviews.size()) owner.currentIndex++;
				else owner.currentIndex = 0;
				try {
					owner.bindReview();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
