/*
 * Lists a chain of consecutive quotes that share a title, each with a checkbox, followed by a
 * load-more row while the chain may continue. The chain grows by looking up the quote whose id is
 * one greater than the last shown and keeping it only if its title matches. A tap on the load-more
 * row calls loadMoreItems, which appends up to ten such quotes. The items and checkedStates lists
 * are kept parallel, index for index, and the checkbox listener writes each toggle into
 * checkedStates for callers to read through isChecked. The reachedEnd flag decides whether the
 * extra row is counted and shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.quote.R;
import com.zensatia.quote.model.QuoteItem;

import app.storage.DataManager;
import app.storage.QuoteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote list supplied by the caller and grown in place by loadMoreItems; the constructor reads its
 * last element, so it must hold at least one item.
 */
public class QuoteChainAdapter extends RecyclerView.Adapter {
    private List items;
    /**
     * Parallel to items: entry i is the checkbox state of row i.
     */
    private List checkedStates;
    /**
     * True once the quote after the last item is missing or has another title; the load-more row
     * is then not counted.
     */
    private boolean reachedEnd;
    private Context context;

    public QuoteChainAdapter(Context ctx, List data) {
        context = ctx;
        items = data;
        checkedStates = new ArrayList<>();
        // A single-quote chain starts checked, and onBindViewHolder hides its checkbox, so that
        // quote counts as selected without user action.
        if (items.size() == 1) {
            checkedStates.add(true);
        } else {
            for (int i = 0; i < items.size(); i++) {
                checkedStates.add(false);
            }
        }
        // Probes one quote past the end so the load-more row appears only when there is something
        // to load.
        QuoteItem lastItem = (QuoteItem) items.get(items.size() - 1);
        QuoteItem nextQuote = findNextItem(lastItem);
        if (nextQuote != null) {
            reachedEnd = false;
        } else {
            reachedEnd = true;
        }
    }

    private void loadMoreItems() {
        int lastItemIndex = items.size() - 1;
        QuoteItem lastItem = (QuoteItem) items.get(lastItemIndex);
        int loaded = 0;
        // Appends at most ten quotes per call, each unchecked. Example: with 15 more matching
        // quotes, this call adds 10 and keeps the load-more row; the next call adds the last 5 and
        // sets reachedEnd.
        while (loaded < 10) {
            QuoteItem next = findNextItem(lastItem);
            if (next == null) {
                reachedEnd = true;
                break;
            }
            items.add(next);
            checkedStates.add(false);
            lastItem = next;
            loaded++;
        }
        // After a full batch of ten the loop exits without knowing whether more exist, so one more
        // lookup decides whether the load-more row stays.
        if (reachedEnd == false) {
            QuoteItem next = findNextItem(lastItem);
            if (next == null) {
                reachedEnd = true;
            }
        }
        notifyDataSetChanged();
    }

    // The following quote continues the chain only if it shares the same title.
    private QuoteItem findNextItem(QuoteItem item) {
        // Only id + 1 is looked up, so a chain is read as quotes stored under consecutive ids; an
        // empty cursor ends the chain. The cursor is closed on both paths before returning.
        QuoteDatabase db = DataManager.getInstance(context).getQuotes();
        Cursor c = db.queryQuoteById(item.id + 1);
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        QuoteItem result = QuoteItem.createFrom(c);
        c.close();
        if (result.title.equals(item.title)) {
            return result;
        } else {
            return null;
        }
    }

    private void setChecked(int index, boolean value) {
        checkedStates.set(index, value);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the load-more row while the chain is unfinished. Example: 3 items not
        // at the end give a count of 4.
        int loadMoreRows = reachedEnd ? 0 : 1;
        return items != null ? items.size() + loadMoreRows : loadMoreRows;
    }

    // 1 = quote row, 2 = "load more" row
    @Override
    public int getItemViewType(int position) {
        // Once at the end every position is a quote row, matching getItemCount, which then has no
        // extra slot.
        if (reachedEnd) {
            return 1;
        }
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    public QuoteItem getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return (QuoteItem) items.get(position);
        }
        return null;
    }

    public boolean isChecked(int position) {
        // Positions past the state list, such as the load-more row, read as unchecked.
        if (position < checkedStates.size()) {
            return (boolean) checkedStates.get(position);
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < items.size()) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            QuoteItem item = (QuoteItem) items.get(position);
            itemHolder.textView.setText(item.desc);
            itemHolder.checkBox.setButtonDrawable(R.drawable.check_selector);
            // Holders are reused across rows, so the checkbox is set from the stored state on
            // every bind.
            if ((boolean) checkedStates.get(position)) {
                itemHolder.checkBox.setChecked(true);
            } else {
                itemHolder.checkBox.setChecked(false);
            }
            if (items.size() == 1) {
                itemHolder.checkBox.setVisibility(View.GONE);
            } else {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
            }
            // At the end every quote row shows its divider; otherwise the last quote row hides it
            // while the load-more row follows.
            if (reachedEnd) {
                itemHolder.divider.setVisibility(View.VISIBLE);
            } else {
                if (position == items.size() - 1) {
                    itemHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The load-more row is hidden once the end is reached.
            if (reachedEnd) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.quote_chain_item, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.load_more_item, parent, false);
            return new LoadMoreViewHolder(itemView);
        }
        return null;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView priceView;
        final TextView textView;
        final CheckBox checkBox;
        final View divider;

        ItemViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            priceView = itemView.findViewById(R.id.price);
            textView = itemView.findViewById(R.id.text_quote);
            checkBox = itemView.findViewById(R.id.checkbox);
            divider = itemView.findViewById(R.id.divider);
            // Writes user toggles straight into checkedStates at the holder's current adapter
            // position.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    setChecked(getAdapterPosition(), isChecked);
                }
            });
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each tap loads the next batch and rebinds the whole list.
            loadMoreItems();
        }
    }
}
