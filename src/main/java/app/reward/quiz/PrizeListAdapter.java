/*
 * Binds a list of prizes to a RecyclerView with two row layouts: a goods row with a description
 * panel when there is exactly one prize, and a numbered row otherwise. The list is set through the
 * public prizes field after construction. getItemViewType and onCreateViewHolder agree on the type
 * codes 0 and 1, and onBindViewHolder chooses its binding by the holder's class.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensatia.rewardevent.control.model.PRIZE_MODEL;

import java.util.List;

public final class PrizeListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List prizes = null;

    public PrizeListAdapter(Context context) {
        this.context = context;
    }

    public final int getItemCount() {
        // With no list yet the count is 1, but onBindViewHolder binds nothing in that case, so a
        // single row shows its bare layout.
        return prizes != null ? prizes.size() : 1;
    }

    public final int getItemViewType(int position) {
        // Type 0 only for exactly one prize; a null, empty or longer list gives type 1, e.g. three
        // prizes give type 1 at every position.
        return prizes != null && prizes.size() == 1 ? 0 : 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (prizes != null && !prizes.isEmpty()) {
            PRIZE_MODEL prize = (PRIZE_MODEL) prizes.get(position);
            if (prize != null) {
                // Type 0 creates a GoodsDescViewHolder, so any holder that is not the numbered
                // kind is cast to it.
                if (!(viewHolder instanceof PrimarySecondaryViewHolder)) {
                    GoodsDescViewHolder holder = (GoodsDescViewHolder) viewHolder;
                    holder.prize = prize;
                    holder.nameText.setText(prize.goods.goodsName);
                    // The goods row shows the limit followed by a localized suffix string, while
                    // the numbered row below shows the bare number.
                    holder.limitText.setText(prize.limit + context.getString(StringRes.limitSuffix));
                    Glide.with(context.getApplicationContext()).load(prize.goods.goodsImg).into(holder.imageView);
                    // The more button appears only for a non-null, non-empty description.
                    holder.moreButton.setVisibility(prize.goods.desc != null && prize.goods.desc.length() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    PrimarySecondaryViewHolder numberedHolder = (PrimarySecondaryViewHolder) viewHolder;
                    numberedHolder.primaryText.setText(prize.rank + "");
                    numberedHolder.prize = prize;
                    // With a single prize the rank and secondary texts are hidden; otherwise both
                    // show.
                    boolean singleItem = prizes == null || prizes.size() == 1;
                    numberedHolder.primaryText.setVisibility(singleItem ? View.GONE : View.VISIBLE);
                    numberedHolder.secondaryText.setVisibility(singleItem ? View.GONE : View.VISIBLE);
                    numberedHolder.nameText.setText(prize.goods.goodsName);
                    numberedHolder.limitText.setText(String.valueOf(prize.limit));
                    Glide.with(context.getApplicationContext()).load(prize.goods.goodsImg).into(numberedHolder.imageView);
                    numberedHolder.moreButton.setVisibility(prize.goods.desc != null && prize.goods.desc.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with attachToRoot false, because RecyclerView attaches each row itself.
            return new GoodsDescViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutPrizeGoods, parent, false));
        } else {
            return new PrimarySecondaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutPrizeRow, parent, false));
        }
    }
}
