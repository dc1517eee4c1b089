package com.zensatia.waweatherlib.model;

/**
 * One place whose weather is shown on a page. Schedule locations are fetched by coordinates,
 * the others by name when they have one.
 */
public class LocationData {
    public String name;
    public double lat;
    public double lng;
    public boolean isScheduleWeather;

    public LocationData() {
    }

    public LocationData(String name, double lat, double lng, boolean isScheduleWeather) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.isScheduleWeather = isScheduleWeather;
    }
}
