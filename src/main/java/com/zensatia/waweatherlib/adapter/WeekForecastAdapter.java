/*
 * Passes the week_fcst list to ForecastListAdapter and fills each holder's icon and value views
 * from one day's entry.
 */
package com.zensatia.waweatherlib.adapter;

import android.content.Context;

import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.model.WeatherResponse;
import com.zensatia.waweatherlib.utils.WInfoUtils;

/** The week ahead: day, weather icon, highest and lowest temperature. */
public class WeekForecastAdapter extends ForecastListAdapter {
    public WeekForecastAdapter(Context context, WeatherResponse response) {
        // Reads data.weather directly, so data and weather must be present; WeatherCollector only
        // hands out responses that have them.
        super(context, response.data.weather.week_fcst);
    }

    @Override
    protected void bind(ForecastHolder holder, WeatherModel item) {
        WInfoUtils.setStatusIcon(holder.icon, item.status);
        // In a Celsius locale, tmax 24.6 and tmin null give "25 / -°C", with the unit shown once
        // after the minimum.
        holder.value.setText(item.getMaxTemp(context) + " / " + item.getMinTemp(context) + WInfoUtils.getTempUnit(context));
    }
}
