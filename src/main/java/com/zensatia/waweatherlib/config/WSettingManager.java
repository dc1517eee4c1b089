package com.zensatia.waweatherlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensatia.waweatherlib.model.LocationData;
import com.zensatia.waweatherlib.model.WeatherResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Keeps the library's settings and history in the WConfig.PREF_FILE preferences. */
public class WSettingManager {

    /**
     * Records the current temperature of the location for this hour and returns how much warmer
     * it is than at the same hour yesterday, or -9999 when yesterday's temperature is unknown.
     */
    public static float calcSubYesterday(Context context, WeatherResponse response, LocationData location) {
        SharedPreferences prefs = context.getSharedPreferences(WConfig.PREF_FILE, Context.MODE_PRIVATE);
        SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        Calendar cal = Calendar.getInstance();
        String place = "temp_" + (location.name != null && !location.isScheduleWeather ? location.name
                : Math.round(location.lat * 100) + "_" + Math.round(location.lng * 100)) + "_";
        float now = response.data.weather.current_fcst.temp;
        prefs.edit().putFloat(place + hour.format(cal.getTime()), now).apply();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayKey = place + hour.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        prefs.edit().remove(place + hour.format(cal.getTime())).apply();
        if (!prefs.contains(yesterdayKey)) return -9999f;
        return Math.round((now - prefs.getFloat(yesterdayKey, now)) * 10) / 10f;
    }
}
