package com.zensatia.waweatherlib.adapter;

import android.content.Context;

import com.zensatia.waweatherlib.model.WeatherResponse;

/** Today and the next days by half day: label, weather icon and temperature. */
public class DailyForecastAdapter extends ForecastListAdapter {
    public DailyForecastAdapter(Context context, WeatherResponse response) {
        super(context, response.data.weather.daily_fcst);
    }
}
