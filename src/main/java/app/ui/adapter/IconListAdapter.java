/*
 * Shows option items in a RecyclerView, each with an icon, a description and a highlighted title.
 * The title is suffixed with the on or off label according to the item's checked flag. Items
 * arrive through setItems and are read by position when a row is bound. Until setItems runs, the
 * list shows no rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;

import java.util.List;

import app.guide.OptionListDialog;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconViewHolder> {
    private boolean isEnabled = false;
    private List items;
    private final Context context;

    public class IconViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        Context context;
        /**
         * The item most recently bound to this holder.
         */
        private OptionListDialog.OptionItem boundItem;

        public IconViewHolder(View view) {
            super(view);
            context = view.getContext();

            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title_text);
            subtitleView = view.findViewById(R.id.subtitle);
        }

        public void bind(OptionListDialog.OptionItem optionItem) {
            boundItem = optionItem;
            Resources resource = context.getResources();
            iconView.setImageDrawable(resource.getDrawable(optionItem.iconRes));
            titleView.setText(optionItem.title);
            subtitleView.setText(optionItem.description);
            String title = optionItem.title;
            // Example: a checked item titled "Sound" yields "Sound " plus the on label. The
            // original title is passed alongside to be highlighted in link blue, with 16 dp
            // converted to pixels.
            String replaceText = optionItem.checked ? title + " " + context.getResources().getString(R.string.option_on) : title + " " + context.getResources().getString(R.string.option_off);
            Utils.highlightText(titleView, replaceText, optionItem.title, ContextCompat.getColor(context, R.color.color_link_blue), (int) Utils.dpToPxFloat(context, 16), true);
        }
    }

    public IconListAdapter(Context context) {
        this.context = context;
    }

    public void bindItem(IconViewHolder iconViewHolder, int i) {
        iconViewHolder.bind((OptionListDialog.OptionItem) items.get(i));
    }

    public int getItemCount() {
        // Items stay null until setItems runs, which counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IconViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setting_option_list_item, viewGroup, false));
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Binding is delegated to bindItem, which casts the entry at i to an OptionItem.
     */
    public void onBindViewHolder(IconViewHolder iconViewHolder, int i) {
        bindItem(iconViewHolder, i);
    }
}
