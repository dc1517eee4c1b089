package com.zensatia.waweatherlib.config;

/**
 * Settings of the weather/news library, set by the host app (WApplication) before the library's
 * screens and pages are used.
 */
public class WConfig {
    /** Name of the shared preferences file the library keeps its values in. */
    public static String PREF_FILE = "waweather";
    /** Base URL of the news and weather server; runs and tests point it at the local server. */
    public static String SERVER_URL = "http://127.0.0.1:8080";

    public static boolean PRO_FEATURE_ENABLED = false;
    public static boolean ADTEST_MODE = false;
    public static boolean ADSCHEDULE_NOSYNC = false;
    public static boolean SUPPORT_LANDSCAPE = false;
    public static String NEWS_BANNER_SLOT_ID = "news_banner";

    private static OnWeatherListener onWeatherListener;

    public interface OnWeatherListener {
        void onRefresh();
    }

    public static void setOnWeatherListener(OnWeatherListener listener) {
        onWeatherListener = listener;
    }

    /** Tells the host that a location's weather was fetched again. */
    public static void notifyRefresh() {
        if (onWeatherListener != null) onWeatherListener.onRefresh();
    }

    public static void setServerUrl(String url) {
        SERVER_URL = url;
    }
}
