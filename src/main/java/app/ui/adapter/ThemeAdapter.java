/*
 * Shows theme swatches and marks with a checkmark the entry whose value equals the selected value.
 * Selection is tracked by the theme's value string rather than by position, so setSelectedValue
 * can be called from outside and the mark follows the matching entry. A row tap makes that row's
 * value the selection, rebinds all rows, and passes the position and value to the optional
 * listener.
 */
package app.ui.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.quote.R;
import com.zensatia.quote.model.ThemeItem;

public class ThemeAdapter extends RecyclerView.Adapter {

    private final ThemeItem[] themes;
    /**
     * Compared with equals against each theme's value; null or a value absent from the array
     * leaves every checkmark hidden.
     */
    private String selectedValue;
    private OnItemClickListener listener;

    public ThemeAdapter(ThemeItem[] themes, String selectedValue) {
        this.themes = themes;
        this.selectedValue = selectedValue;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The selection is updated before the listener runs, and the listener gets the theme value as
     * its third argument; listener exceptions are printed and ignored.
     */
    private void handleClick(View view, int position) {
        setSelectedValue(themes[position].value);
        if (listener == null) {
            return;
        }
        try {
            listener.onItemClick(view, position, themes[position].value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView swatch;
        final View checkmark;

        ThemeViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
            checkmark = itemView.findViewById(R.id.theme_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unlike the adapter position, the layout position stays valid until the list relays out.
            handleClick(v, getLayoutPosition());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        ThemeItem item = themes[position];

        // type 0 is a plain color resource, anything else a drawable
        Drawable swatch = null;
        if (item.type == 0) {
            // A color resource is wrapped in a ColorDrawable so both kinds go through
            // setImageDrawable.
            swatch = new ColorDrawable(themeHolder.swatch.getResources().getColor(item.resId));
        } else {
            swatch = themeHolder.swatch.getResources().getDrawable(item.resId);
        }
        themeHolder.swatch.setImageDrawable(swatch);
        // Calling equals on item.value means a null selectedValue matches no entry.
        if (item.value.equals(selectedValue)) {
            themeHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            themeHolder.checkmark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.theme_image_item,
                parent, false);
        return new ThemeViewHolder(view);
    }
}
