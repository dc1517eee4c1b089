/*
 * Lists the air quality forecast entries in the shared forecast row. The base class sets the time,
 * and this bind replaces the temperature display with an air grade.
 */
package com.zensatia.waweatherlib.adapter;

import android.content.Context;

import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.model.WeatherResponse;
import com.zensatia.waweatherlib.utils.WInfoUtils;

/** The air quality forecast: time, grade icon and grade of the worse of both dust values. */
public class AirInfoAdapter extends ForecastListAdapter {
    public AirInfoAdapter(Context context, WeatherResponse response) {
        super(context, response.data.weather.air_fcst);
    }

    @Override
    protected void bind(ForecastHolder holder, WeatherModel item) {
        // All three calls use the combined dust type, so the icon, text and colour describe the
        // same grade.
        WInfoUtils.setAirStatusIcon(WeatherPageAdapter.TYPE_DUST_BOTH, holder.icon, item);
        WInfoUtils.setAirStatusText(context, WeatherPageAdapter.TYPE_DUST_BOTH, holder.value, item);
        WInfoUtils.setAirStatusColor(context, WeatherPageAdapter.TYPE_DUST_BOTH, holder.value, item);
    }
}
