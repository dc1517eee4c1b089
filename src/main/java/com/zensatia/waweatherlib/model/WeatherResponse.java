package com.zensatia.waweatherlib.model;

import java.util.List;

/** The weather server's answer for one location. */
public class WeatherResponse {
    public Data data;

    public static class Data {
        public String location;
        public Weather weather;
    }

    public static class Weather {
        public WeatherModel current_fcst;
        /** Next hours. */
        public List<WeatherModel> hourly_fcst;
        /** Today and the next days, by half day. */
        public List<WeatherModel> daily_fcst;
        /** The week ahead, one entry a day. */
        public List<WeatherModel> week_fcst;
        /** Air quality forecast. */
        public List<WeatherModel> air_fcst;
    }
}
