package com.zensatia.waweatherlib.adapter;

import android.content.Context;

import com.zensatia.waweatherlib.model.WeatherResponse;

/** The next hours: time, weather icon and temperature. */
public class HourlyForecastAdapter extends ForecastListAdapter {
    public HourlyForecastAdapter(Context context, WeatherResponse response) {
        super(context, response.data.weather.hourly_fcst);
    }
}
