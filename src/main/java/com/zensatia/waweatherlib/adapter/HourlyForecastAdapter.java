package com.zensatia.waweatherlib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.model.WeatherResponse;
import com.zensatia.waweatherlib.utils.WInfoUtils;

import java.util.ArrayList;
import java.util.List;

/** The next hours: time, weather icon and temperature. */
public class HourlyForecastAdapter extends RecyclerView.Adapter<ForecastHolder> {
    private final Context context;
    private final List<WeatherModel> items;

    public HourlyForecastAdapter(Context context, WeatherResponse response) {
        this.context = context;
        List<WeatherModel> list = response.data.weather.hourly_fcst;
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
        WInfoUtils.setStatusIcon(holder.icon, item.status);
        holder.value.setText(WInfoUtils.removeFixed("" + item.getTempFloat(context)) + "\u02da");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
