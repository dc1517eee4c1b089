/*
 * Shows every quote from the database in a RecyclerView, reading rows from one Cursor with a
 * favorite checkbox on each. Tapping a row passes its QuoteItem to the ResultCallback. Tapping the
 * checkbox flips the quote's stored favorite state in Favorites and refreshes a notification
 * through ScreenOnMonitor. Both bind and the toggle read the checkbox state back from Favorites
 * afterwards, so it reflects stored state.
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
import com.zensatia.quote.service.ScreenOnMonitor;

import app.callback.ResultCallback;
import app.storage.BookmarkDao;
import app.storage.DataManager;
import app.storage.Favorites;
import app.storage.QuoteDatabase;

public class QuoteAdapter extends RecyclerView.Adapter implements CompoundButton.OnCheckedChangeListener {
    private Cursor cursor;
    private final Context context;
    /**
     * Bookmark DAO held for the adapter's lifetime; refreshCursor closes the previous one before
     * replacing it.
     */
    private BookmarkDao dataSource;
    private final ResultCallback clickListener;
    /**
     * A row whose quote id minus one equals this value is drawn in dark gray; for example, with 4
     * the quote with id 5 is gray.
     */
    private int highlightId;
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public QuoteItem item;
        Context context;
        TextView nameView;
        CheckBox checkBox;

        public QuoteViewHolder(View view) {
            super(view);
            context = view.getContext();
            nameView = (TextView) view.findViewById(R.id.title);
            checkBox = (CheckBox) view.findViewById(R.id.favorite_checkbox);
            view.setTag(this);
            checkBox.setTag(this);
            // A click handler rather than a change listener, so the setChecked calls in bind never
            // change favorites.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toggleFavorite();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Passes whichever QuoteItem was last bound to this holder, with null as the
                    // second argument.
                    clickListener.onResult(item, null);
                }
            });
        }

        private void updateCheckState() {
            if (Favorites.getInstance(context).isFavorite(item.id)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        /**
         * Writes the new state to Favorites, then refreshes the notification.
         */
        private void applyCheck(boolean checked) {
            checkBox.setChecked(checked);
            if (!checked) {
                Favorites.getInstance(context).removeFavorite(item.id);
            } else {
                Favorites.getInstance(context).addFavorite(item.id);
            }
            ScreenOnMonitor.showNotification(context);
        }

        /**
         * The choice comes from stored state rather than the checkbox, which the click has already
         * flipped. The state is then re-read so the box matches Favorites.
         */
        private void toggleFavorite() {
            if (Favorites.getInstance(context).isFavorite(item.id)) {
                applyCheck(false);
            } else {
                applyCheck(true);
            }
            updateCheckState();
        }

        public void bind(QuoteItem quoteItem) {
            item = quoteItem;
            nameView.setText(quoteItem.desc);
            if (quoteItem.id - 1 == highlightId) {
                nameView.setTextColor(context.getResources().getColor(R.color.common_darkgray));
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.common_black));
            }
            checkBox.setEnabled(true);
            // Cleared before reading Favorites so a recycled holder doesn't keep the previous
            // quote's check.
            checkBox.setChecked(false);
            updateCheckState();
        }
    }

    public QuoteAdapter(Context context, ResultCallback clickCallBack, int highlightId) {
        this.context = context;
        clickListener = clickCallBack;
        this.highlightId = highlightId;
        refreshCursor();
    }

    /**
     * Closes the old cursor before querying a new one; the new cursor stays open while the adapter
     * reads from it. The bookmark DAO is swapped the same way.
     */
    private void refreshCursor() {
        QuoteDatabase quotes = DataManager.getInstance(context).getQuotes();
        BookmarkDao bookmarks = DataManager.getInstance(context).getBookmarks();
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            oldCursor.close();
        }
        cursor = quotes.queryQuotes();
        BookmarkDao bookmarkDao = dataSource;
        if (bookmarkDao != null) {
            bookmarkDao.close();
        }
        dataSource = bookmarks;
    }

    /**
     * A null cursor counts as zero rows.
     */
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public QuoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuoteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quote_list_item, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
        if (cursor == null) {
            return;
        }
        // The one cursor is shared by all rows, so each bind moves it to its row before building
        // the QuoteItem.
        cursor.moveToPosition(i);
        quoteViewHolder.bind(QuoteItem.createFrom(cursor));
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        notifyDataSetChanged();
    }
}
