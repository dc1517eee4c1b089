/*
 * Shows a RecyclerView of image resources, one inflated row per id, and marks the single selected
 * row with a visible checkmark. A tap on a row goes through the holder's click handler to
 * handleClick, which records the new selection, rebinds every row so the old checkmark is cleared,
 * and then forwards the position to the optional listener with a null value.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.quote.R;

public class ImagePickerAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids shown in order; the array length is the item count.
     */
    private final int[] imageIds;
    /**
     * Position of the row that shows its checkmark; a value outside the array range leaves every
     * checkmark hidden.
     */
    private int selectedIndex;
    private OnItemClickListener listener;

    public ImagePickerAdapter(int[] imageIds, int selectedIndex) {
        this.imageIds = imageIds;
        this.selectedIndex = selectedIndex;
    }

    private void setSelected(int position) {
        selectedIndex = position;
        // Rebinds all rows, not just the two that changed, so the previous checkmark is hidden as
        // well.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The selection is updated before the listener runs, so the checkmark moves even when no
     * listener is set or the listener throws; listener exceptions are printed and swallowed.
     */
    private void handleClick(View view, int position) {
        setSelected(position);
        if (listener == null) {
            return;
        }
        try {
            listener.onItemClick(view, position, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final View checkmark;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            checkmark = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            handleClick(v, getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        imageHolder.imageView.setImageResource(imageIds[position]);
        // INVISIBLE rather than GONE keeps the checkmark's layout space in both states.
        if (position == selectedIndex) {
            imageHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            imageHolder.checkmark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.imgpick_item,
                parent, false);
        return new ImageViewHolder(view);
    }
}
