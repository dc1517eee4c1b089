package app.ui.adapter;

import android.view.View;

/**
 * From TagListAdapter, obj is the tapped keyword String, or the adapter itself once its list has
 * become empty.
 */
public interface OnItemClickListener {
    void onItemClick2(View view, int i, Object obj);
}
