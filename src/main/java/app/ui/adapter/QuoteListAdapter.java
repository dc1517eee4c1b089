/*
 * Shows quotes from a database cursor chosen by a filter string and lets the user open a quote or
 * toggle it as a favorite. onSelected is the entry point: an empty string lists all quotes, a
 * string starting with "#" filters by tag or, when it contains the localized favorites tag, lists
 * bookmarks, and any other string runs a search. The cursor is closed and replaced on each new
 * filter, and rows read it by position at bind time. Tapping a row stores the quote id, an empty
 * tag and the quote's position among all quotes in preferences, then reports the item to the
 * result callback.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.service.ScreenOnMonitor;

import app.callback.ResultCallback;
import app.guide.SelectionListener;
import app.storage.DataManager;
import app.storage.Favorites;
import app.storage.QuoteDatabase;

public class QuoteListAdapter extends RecyclerView.Adapter implements SelectionListener {

    private final QuoteDatabase quoteDao;

    private final Context context;

    /**
     * Owned by the adapter and closed when the filter changes; while null the list has zero rows.
     */
    private Cursor cursor;

    private final ResultCallback selectionListener;

    private String currentTag;

    /**
     * True while the cursor holds bookmark rows, which are turned into quotes through the quote
     * DAO rather than read directly.
     */
    private boolean favoritesMode = false;

    public QuoteListAdapter(Context context, ResultCallback selectionListener) {
        quoteDao = DataManager.getInstance(context).getQuotes();
        this.context = context;
        this.selectionListener = selectionListener;
    }

    private boolean hasTagPrefix(String tag) {
        // Reads the first character, so the tag must be non-empty; onSelected calls this only
        // after its empty check.
        if (tag.substring(0, 1).equals("#")) {
            return true;
        }
        return false;
    }

    @Override
    public void onSelected(String tag) {
        // Repeating the current filter does nothing and keeps the open cursor.
        if (tag.equals(currentTag)) {
            return;
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        favoritesMode = false;
        if (Utils.isNullOrEmpty(tag)) {
            cursor = quoteDao.queryQuotes();
        } else {
            if (hasTagPrefix(tag)) {
                if (tag.contains(context.getResources().getString(R.string.tag_favorites))) {
                    cursor = DataManager.getInstance(context).getBookmarks().queryAll();
                    favoritesMode = true;
                } else {
                    // Strips the leading "#" before querying. Example: "#love" queries the tag
                    // "love".
                    cursor = quoteDao.queryByTag(tag.substring(1));
                }
            } else {
                // Text without the "#" prefix is passed whole to the search query.
                cursor = quoteDao.searchQuotes(tag);
            }
        }
        currentTag = tag;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.quote_item, parent, false);
        return new QuoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (cursor == null) {
            return;
        }
        // The cursor is repositioned for every bound row, so its position carries no meaning
        // between binds.
        cursor.moveToPosition(position);
        if (favoritesMode == false) {
            QuoteItem item = QuoteItem.createFrom(cursor);
            QuoteViewHolder quoteHolder = (QuoteViewHolder) holder;
            quoteHolder.bind(item);
        } else {
            QuoteItem item = QuoteItem.createFromFavorite(cursor, quoteDao);
            QuoteViewHolder quoteHolder = (QuoteViewHolder) holder;
            quoteHolder.bind(item);
        }
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        CheckBox checkBox;
        Context context;

        public QuoteItem item;

        public QuoteViewHolder(View view) {
            super(view);
            context = view.getContext();
            descView = (TextView) view.findViewById(R.id.text_quote);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(this);
            checkBox.setTag(this);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleFavorite();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves the tapped quote as current and clears the saved tag, so the quote's
                    // position is looked up in the unfiltered list below.
                    com.zensatia.lib.utils.Utils.saveLong(QuoteListAdapter.this.context.getApplicationContext(), "CURRENT_ITEM", item.id);
                    com.zensatia.lib.utils.Utils.saveString(QuoteListAdapter.this.context.getApplicationContext(), "CURRENT_TAG", "");

                    // Scans all quotes in order to find the tapped quote's index in the full list
                    // and saves it as CURRENT_POS; if no row matches, no position is saved.
                    // Example: if the quote with id 42 is the fifth row, 4 is saved.
                    Cursor c = DataManager.getInstance(QuoteListAdapter.this.context).getQuotes().queryQuotes();
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        if (item.id == QuoteItem.createFrom(c).id) {
                            com.zensatia.lib.utils.Utils.saveInt(QuoteListAdapter.this.context.getApplicationContext(), "CURRENT_POS", i);
                            break;
                        }
                    }
                    c.close();
                    // The callback fires after the preferences are written, so a receiver that
                    // reads them sees the new selection.
                    selectionListener.onResult(item, null);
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
         * Updates the checkbox first, stores the change in Favorites, then calls
         * ScreenOnMonitor.showNotification.
         */
        private void setFavorite(boolean flag) {
            checkBox.setChecked(flag);
            if (flag == false) {
                Favorites.getInstance(context).removeFavorite(item.id);
            } else {
                Favorites.getInstance(context).addFavorite(item.id);
            }
            ScreenOnMonitor.showNotification(context);
        }

        private void toggleFavorite() {
            boolean isFavorite = Favorites.getInstance(context).isFavorite(item.id);
            if (isFavorite) {
                setFavorite(false);
            } else {
                setFavorite(true);
            }
            // Re-reads the stored favorite state so the checkbox matches what Favorites holds
            // after the change.
            updateCheckState();
        }

        public void bind(QuoteItem item) {
            this.item = item;
            descView.setText(item.desc);
            // Highlights the row whose id equals the saved CURRENT_ITEM, which reads as 0 when
            // none has been saved.
            if (Utils.getLongPref(QuoteListAdapter.this.context, "CURRENT_ITEM", 0L) == item.id) {
                descView.setTextColor(this.context.getResources().getColor(R.color.text_highlight));
            } else {
                descView.setTextColor(this.context.getResources().getColor(R.color.dark_gray));
            }

            checkBox.setEnabled(true);
            // Resets the reused checkbox before the favorite state for this item is read.
            checkBox.setChecked(false);
            updateCheckState();
        }
    }
}
