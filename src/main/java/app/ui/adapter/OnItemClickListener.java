package app.ui.adapter;

import android.view.View;

/**
 * From TagListAdapter, data is the tapped keyword String, or the adapter itself once its list has
 * become empty.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, Object data);
}
