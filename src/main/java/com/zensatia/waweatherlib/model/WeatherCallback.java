package com.zensatia.waweatherlib.model;

/** Receives a fetched forecast on the main thread; null means the fetch failed. */
public interface WeatherCallback {
    void callback(WeatherResponse response);
}
