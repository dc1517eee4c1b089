/*
 * Runs one tick of an ad row's coupon wait countdown. It reads the time left from
 * AdUtils.getWaitMillis and shows it as minutes and seconds, or, once none is left, stops the
 * row's timer and hides the wait views.
 */
package app.reward.quiz;

import android.view.View;

/** One tick of the coupon wait countdown of an ad row, on the main thread. */
public final class AdRefreshRunnable implements Runnable {
    public final AdRefreshTask task;

    public AdRefreshRunnable(AdRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AdViewHolder holder = task.holder;
        long left = AdUtils.getWaitMillis(holder.itemView.getContext());
        if (left > 0) {
            // Rounds up to whole seconds, so 1 ms left shows 00:01 and 60001 ms gives 61 s, shown
            // as 01:01.
            long seconds = (left + 999) / 1000;
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.waitText.setVisibility(View.VISIBLE);
            holder.waitText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        } else {
            // Cancels the timer that scheduled this tick; null tells AdListAdapter the holder has
            // no timer running.
            if (holder.refreshTimer != null) {
                holder.refreshTimer.cancel();
                holder.refreshTimer = null;
            }
            holder.waitText.setVisibility(View.GONE);
            holder.rewardLayout.setVisibility(View.GONE);
        }
    }
}
