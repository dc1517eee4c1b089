/*
 * Shows recent search keywords from AppSettings in a RecyclerView, each row with a delete button.
 * Tapping a row reports its keyword to the OnItemClickListener. Tapping delete removes the keyword
 * in settings and replaces the list with what removal returns. Once the list is empty, the adapter
 * itself is reported instead of a keyword. Listener exceptions are printed and not rethrown.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
    private OnItemClickListener listener;
    /**
     * Starts empty and is replaced, not copied, by setItems.
     */
    private List items = new ArrayList();
    private Context context;

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private View deleteButton;
        private Context context;

        public TagViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            deleteButton = view.findViewById(R.id.delete);
            deleteButton.setOnClickListener(this);
            view.setClickable(true);
            view.setOnClickListener(this);
            context = view.getContext();
            Utils.expandTouchArea(context, deleteButton, 5.0f);
        }

        public void bind(String title) {
            titleView.setText(title);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The holder no longer maps to an item, so there is
            // nothing to act on.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Read before the list changes, so delete acts on the keyword that was shown in this
            // row.
            String item = (String) items.get(position);
            if (view.getId() == R.id.delete) {
                // The list returned by removeRecentKeyword becomes this adapter's list, and every
                // row is redrawn.
                TagListAdapter.this.setItems(AppSettings.removeRecentKeyword(context, item));
                if (TagListAdapter.this.getItemCount() == 0) {
                    // Passing the adapter instead of a keyword signals that the list is now empty;
                    // position is the removed row's old index.
                    notifyItemClicked(view, position, TagListAdapter.this);
                }
            } else {
                notifyItemClicked(view, position, item);
            }
        }
    }

    public TagListAdapter(Context context) {
        this.context = context;
        loadItems();
    }

    /**
     * Does nothing without a listener. Exceptions thrown by the listener are printed and
     * swallowed, so they never leave the click handler.
     */
    private void notifyItemClicked(View view, int position, Object item) {
        if (listener == null) {
            return;
        }
        try {
            listener.onItemClick(view, position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list with the keywords AppSettings currently holds; calling it again reloads
     * from settings.
     */
    public void loadItems() {
        setItems(AppSettings.getRecentKeywords(context));
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public void onBindViewHolder(TagViewHolder tagViewHolder, int i) {
        tagViewHolder.bind((String) items.get(i));
    }

    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_list_item, viewGroup, false));
    }
}
