package com.zensatia.waweatherlib.info_service;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.zensatia.waweatherlib.config.WConfig;
import com.zensatia.waweatherlib.model.LocationData;
import com.zensatia.waweatherlib.model.WeatherCallback;
import com.zensatia.waweatherlib.model.WeatherResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a location's weather from the weather server, by coordinates or by the location's
 * name. Answers on the main thread; null means the fetch failed.
 */
public class WeatherCollector {
    private static WeatherCollector instance;
    private final Map<String, WeatherResponse> cache = new HashMap<>();
    private final Map<String, Long> cachedAt = new HashMap<>();

    private WeatherCollector() {
    }

    public static synchronized WeatherCollector getInstance(Context context) {
        if (instance == null) instance = new WeatherCollector();
        return instance;
    }

    /** A forecast fetched within cacheMinutes for the same coordinates is handed out again. */
    public void getWeather(WeatherCallback callback, double lat, double lng, int cacheMinutes) {
        fetch(callback, "/weather?lat=" + lat + "&lng=" + lng, false, cacheMinutes, false);
    }

    /** Named locations are asked for by name, the others by coordinates. */
    public void getWeather(WeatherCallback callback, LocationData location, boolean forceRefresh, int cacheMinutes) {
        fetch(callback, query(location), forceRefresh, cacheMinutes, false);
    }

    /** Fetches again and tells the host (WConfig's OnWeatherListener) once it has arrived. */
    public void getLocationWeatherData(WeatherCallback callback, LocationData location, boolean forceRefresh) {
        fetch(callback, query(location), forceRefresh, 0, true);
    }

    private static String query(LocationData location) {
        if (!location.isScheduleWeather && location.name != null && location.name.length() > 0) {
            return "/weather?location=" + Uri.encode(location.name);
        }
        return "/weather?lat=" + location.lat + "&lng=" + location.lng;
    }

    private void fetch(final WeatherCallback callback, final String query, boolean forceRefresh,
                       int cacheMinutes, final boolean notifyRefresh) {
        Long at = cachedAt.get(query);
        if (!forceRefresh && at != null && SystemClock.elapsedRealtime() - at < cacheMinutes * 60000L) {
            ServerClient.post(callback::callback, cache.get(query));
            return;
        }
        ServerClient.get(query, WeatherResponse.class, response -> {
            if (response == null || response.data == null || response.data.weather == null
                    || response.data.weather.current_fcst == null) {
                callback.callback(null);
                return;
            }
            cache.put(query, response);
            cachedAt.put(query, SystemClock.elapsedRealtime());
            callback.callback(response);
            if (notifyRefresh) WConfig.notifyRefresh();
        });
    }
}
