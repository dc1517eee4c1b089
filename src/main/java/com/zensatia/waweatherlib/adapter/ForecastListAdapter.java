/*
 * Shared base of the forecast lists. It holds one list of WeatherModel entries and creates a
 * ForecastHolder per row. When binding, it sets the row's time before calling bind, which
 * subclasses override to change the icon and value.
 */
package com.zensatia.waweatherlib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.utils.WInfoUtils;

import java.util.ArrayList;
import java.util.List;

/** Rows of one forecast list: time, weather icon and temperature, unless a list binds otherwise. */
abstract class ForecastListAdapter extends RecyclerView.Adapter<ForecastHolder> {
    protected final Context context;
    private final List<WeatherModel> items;

    ForecastListAdapter(Context context, List<WeatherModel> list) {
        this.context = context;
        // The caller's list is kept, not copied. A null list becomes an empty one, so the item
        // count is 0.
        items = list == null ? new ArrayList<WeatherModel>() : list;
    }

    @Override
    public ForecastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ForecastHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(ForecastHolder holder, int position) {
        WeatherModel item = items.get(position);
        holder.time.setText(item.time);
        bind(holder, item);
    }

    protected void bind(ForecastHolder holder, WeatherModel item) {
        WInfoUtils.setStatusIcon(holder.icon, item.status);
        // The float temperature is turned into a string, passed through WInfoUtils.removeFixed,
        // and followed by a ring-above sign.
        holder.value.setText(WInfoUtils.removeFixed("" + item.getTempFloat(context)) + "\u02da");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
