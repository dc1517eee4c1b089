package app.ui.provider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a header row for a position of a list, and an id shared by the rows under one header.
 */
public interface RowProvider {
    View getRowView(int position, View convertView, ViewGroup parent);

    long getStableId(int position);
}
