/*
 * Inflates the forecast row layout and looks up its time, icon and value views once, so the
 * adapters bind by setting these fields instead of searching the view each time.
 */
package com.zensatia.waweatherlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.R;

/** One cell of the forecast lists: a time label, an icon and a value. */
class ForecastHolder extends RecyclerView.ViewHolder {
    final TextView time;
    final ImageView icon;
    final TextView value;

    ForecastHolder(View view) {
        super(view);
        time = view.findViewById(R.id.forecast_time);
        icon = view.findViewById(R.id.forecast_icon);
        value = view.findViewById(R.id.forecast_value);
    }

    static ForecastHolder create(Context context, ViewGroup parent) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves adding it to RecyclerView.
        return new ForecastHolder(LayoutInflater.from(context).inflate(R.layout.weather_forecast_item, parent, false));
    }
}
