/*
 * Lists categories in a ListView for single choice. Row 0 is an "all" row carrying the total quote
 * count, followed by one row per database category with its count. Each row's checkbox is bound
 * from the CURRENT_TAG preference. Checking a box records that row as selectedItem and refreshes
 * the list, so binding and the change listener both write selectedItem. Section header views and
 * their ids come from getRowView and getStableId.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;

import java.util.ArrayList;
import java.util.List;

import app.storage.DataManager;
import app.ui.provider.RowProvider;

public class CategoryAdapter extends BaseAdapter implements RowProvider, CompoundButton.OnCheckedChangeListener {
    /**
     * Index in items of the category passed to the constructor, or 0 (the all row) when none
     * matches.
     */
    private int selectedPosition;
    private List items;
    /**
     * Written by bind for the row matching the preference, by a checked checkbox, or by
     * setSelection; whichever ran last wins. It stays null until one of them runs.
     */
    private CategoryItem selectedItem;
    private Context appContext;
    private LayoutInflater inflater;


    public static class CategoryItem {
        public String category;
        public int count;

        CategoryItem(String category, int count) {
            this.category = category;
            this.count = count;
        }

        /**
         * Reads only the row the cursor is on; the caller must position it first. Returns null for
         * a null cursor.
         */
        public static CategoryItem fromCursor(Cursor cursor) {
            if (cursor == null) {
                return null;
            }

            String category = cursor.getString(cursor.getColumnIndex("category"));
            int count = cursor.getInt(cursor.getColumnIndex("num"));
            return new CategoryItem(category, count);
        }
    }

    public class CategoryViewHolder {
        public CategoryItem item;
        TextView titleView;
        TextView countView;
        CheckBox checkBox;
        Context context;

        public CategoryViewHolder(View view) {
            context = view.getContext();
            titleView = (TextView) view.findViewById(R.id.title);
            countView = (TextView) view.findViewById(R.id.count);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            // The row layout has a delete button that this list hides.
            View deleteBtn = view.findViewById(R.id.delete_button);
            deleteBtn.setVisibility(View.GONE);

            checkBox.setButtonDrawable(R.drawable.radio_button);
            // The holder is stored on both the row and its checkbox, so onCheckedChanged can find
            // the bound item from the checkbox alone.
            view.setTag(this);
            checkBox.setTag(this);
        }

        public void bind(CategoryItem item) {
            this.item = item;
            titleView.setText("#" + item.category);
            countView.setText("" + item.count);
            countView.setVisibility(View.VISIBLE);
            checkBox.setEnabled(true);
            // Clear first so a recycled row doesn't keep the previous item's check. The listener
            // is attached only after binding, so binding never notifies the list.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            String selectedCategory = Utils.getStringPref(context, "CURRENT_TAG", "");
            // && binds tighter than ||, so the empty-preference test applies only to the all row.
            // A row is checked when its category equals the stored tag, or when it is the all row
            // and no tag is stored.
            if (item.category.equals(selectedCategory) || item.category.equals(context.getResources().getString(R.string.category_all)) && selectedCategory.equals("")) {
                checkBox.setChecked(true);
                selectedItem = item;
            }
            checkBox.setOnCheckedChangeListener(CategoryAdapter.this);
        }

        /**
         * Because bind attaches the adapter as listener, flipping the box here fires
         * onCheckedChanged.
         */
        public void toggle() {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    public class HeaderViewHolder {
        TextView titleView;

        public HeaderViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            view.setTag(this);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    public CategoryAdapter(Context context, String selectedCategory) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        appContext = context.getApplicationContext();
        loadItems(context, selectedCategory);
    }

    /**
     * Row 0 gets the all row with the quote count, which is 0 when the query returns null.
     * Category rows then follow in cursor order. The cursor index is shifted by one for the all
     * row: a match at cursor row 2 gives selectedPosition 3. If several rows match, the last one
     * wins.
     */
    private void loadItems(Context context, String selectedCategory) {
        items.clear();
        int quoteCount = 0;
        Cursor cursorQuote = DataManager.getInstance(appContext).getQuotes().queryQuotes();
        if (cursorQuote != null) {
            quoteCount = cursorQuote.getCount();
            cursorQuote.close();
        }
        items.add(new CategoryItem(context.getResources().getString(R.string.category_all), quoteCount));
        this.selectedPosition = 0;
        Cursor cursorCategory = DataManager.getInstance(context).getQuotes().queryCategories();
        for (int i = 0; i < cursorCategory.getCount(); i++) {
            cursorCategory.moveToPosition(i);
            CategoryItem fromCursor = CategoryItem.fromCursor(cursorCategory);
            items.add(fromCursor);
            if (fromCursor.category.equals(selectedCategory)) {
                selectedPosition = i + 1;
            }
        }
        cursorCategory.close();
    }

    /**
     * Index 0 is titled with the all label and any other index with the public category label.
     * Recycled views reuse the HeaderViewHolder stored in their tag.
     */
    public View getRowView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.category_list_header, viewGroup, false);
            headerHolder = new HeaderViewHolder(view);
        } else {
            headerHolder = (HeaderViewHolder) view.getTag();
        }

        if (i == 0) {
            headerHolder.setTitle(appContext.getResources().getString(R.string.category_all));
        } else {
            headerHolder.setTitle(appContext.getResources().getString(R.string.public_category));
        }
        return view;
    }

    /**
     * Two sections: id 0 for index 0 and 1 for every other index, matching the two header titles.
     */
    public long getStableId(int i) {
        if (i != 0) {
            return 1;
        }
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The all row is returned as a new item with an empty category and count 0, matching the empty
     * CURRENT_TAG that selects it. Returns null if nothing has been selected yet.
     */
    public CategoryItem getSelectedItem() {
        String category_all = appContext.getResources().getString(R.string.category_all);
        if (selectedItem != null && selectedItem.category.equals(category_all)) {
            return new CategoryItem("", 0);
        } else {
            return selectedItem;
        }
    }

    public void setSelection(String category, int count) {
        selectedItem = new CategoryItem(category, count);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * selectedItem must be set before this is called. A selection with a negative count makes
     * every position return an empty string; otherwise the category text at i is returned.
     */
    public Object getItem(int i) {
        if (selectedItem.count < 0) {
            return "";
        } else {
            return ((CategoryItem) items.get(i)).category;
        }
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.category_list_item, viewGroup, false);
            viewHolder = new CategoryViewHolder(view);
            // The holder constructor already set this same tag.
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        viewHolder.bind((CategoryItem) items.get(i));
        return view;
    }

    /**
     * Only a check changes the selection; an uncheck just refreshes. When the list rebinds its
     * rows, bind sets each box from the preference again, so the visible check follows CURRENT_TAG
     * until that preference changes.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) compoundButton.getTag();
        if (isChecked) {
            selectedItem = viewHolder.item;
        }
        notifyDataSetChanged();
    }

}
