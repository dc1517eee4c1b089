package com.zensatia.waweatherlib.model;

import android.content.Context;

import com.zensatia.waweatherlib.utils.WInfoUtils;

import java.util.List;

/**
 * One forecast entry: the current weather, or one item of the hourly, daily, weekly or air
 * lists. Temperatures come in Celsius; the getters give them in the unit of the user's locale.
 */
public class WeatherModel {
    /** Label of a list entry: an hour ("15:00"), a half day or a day. */
    public String time;
    public float temp;
    public Float tmax;
    public Float tmin;
    public Float feel_temp;
    /** Difference from yesterday at the same hour; null or -9999 when the server has none. */
    public Float sub_yesterday;
    public String status;
    /** Rain in mm or snow in cm. */
    public float rain_value;
    /** Wind speed in m/s. */
    public Float wind_value;
    /** Direction the wind comes from, in degrees (0 = north). */
    public Integer wind_vec;
    /** Fine dust (PM10) and ultra fine dust (PM2.5) in µg/m³. */
    public Integer pm10;
    public Integer pm25;
    public List<Desc> air_desc;
    public List<Desc> weather_desc;

    public static class Desc {
        public String ko;
        public String en;
    }

    public float getTempFloat(Context context) {
        return toUnit(context, temp);
    }

    public float getTempFloatAbs(Context context) {
        return Math.abs(getTempFloat(context));
    }

    public String getMaxTemp(Context context) {
        return tmax == null ? "-" : String.valueOf(Math.round(toUnit(context, tmax)));
    }

    public String getMinTemp(Context context) {
        return tmin == null ? "-" : String.valueOf(Math.round(toUnit(context, tmin)));
    }

    public String getFeelTemp(Context context) {
        return String.valueOf(toUnit(context, feel_temp == null ? temp : feel_temp));
    }

    private static float toUnit(Context context, float celsius) {
        float value = WInfoUtils.isFahrenheitUsingLocale(context) ? WInfoUtils.celsiusToFahrenheit(celsius, false) : celsius;
        return Math.round(value * 10) / 10f;
    }
}
