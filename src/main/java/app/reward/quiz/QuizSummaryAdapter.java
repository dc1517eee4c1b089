/*
 * Shows one row per element of items, each cast to WINNER_MODEL: the nickname, phone and review go
 * into the holder's title, subtitle and status texts. Each bind hands the holder to two new
 * listeners, one on the action container's click and one on the review text's layout pass.
 */
package app.reward.quiz;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;

/** The winners of one prize rank with their reviews; long reviews fold to three lines. */
public final class QuizSummaryAdapter extends RecyclerView.Adapter<RewardItemViewHolder> {
    public final int rankIndex;
    /**
     * A raw list, so every element must be a WINNER_MODEL or the cast in onBindViewHolder throws.
     */
    public ArrayList items;

    public QuizSummaryAdapter(int rankIndex, ArrayList items) {
        this.rankIndex = rankIndex;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public RewardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new RewardItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemSummary, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardItemViewHolder holder, int position) {
        WINNER_MODEL winner = (WINNER_MODEL) items.get(position);
        holder.titleText.setText(winner.nickname);
        holder.subtitleText.setText(winner.phone);
        holder.statusText.setText(winner.review);
        holder.actionContainer.setOnClickListener(new ExpandClickListener(holder));
        // This adds another observer on every bind, including each time a recycled holder is bound
        // again.
        holder.statusText.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(holder));
    }
}
