package com.zensatia.waweatherlib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.model.WeatherResponse;
import com.zensatia.waweatherlib.utils.WInfoUtils;

import java.util.ArrayList;
import java.util.List;

/** The air quality forecast: time, grade icon and grade of the worse of both dust values. */
public class AirInfoAdapter extends RecyclerView.Adapter<ForecastHolder> {
    private final Context context;
    private final List<WeatherModel> items;

    public AirInfoAdapter(Context context, WeatherResponse response) {
        this.context = context;
        List<WeatherModel> list = response.data.weather.air_fcst;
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
        WInfoUtils.setAirStatusIcon(WeatherPageAdapter.TYPE_DUST_BOTH, holder.icon, item);
        WInfoUtils.setAirStatusText(context, WeatherPageAdapter.TYPE_DUST_BOTH, holder.value, item);
        WInfoUtils.setAirStatusColor(context, WeatherPageAdapter.TYPE_DUST_BOTH, holder.value, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
