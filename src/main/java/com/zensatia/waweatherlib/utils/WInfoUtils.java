/*
 * Turns forecast values into text, units and resource choices and writes them into views. Status
 * strings reduce to four indexes that select both the icons and the entries of the status arrays.
 * Air readings are graded 0 to 3, and that grade indexes four parallel tables; a missing reading
 * gives -1, which each setter handles without indexing.
 */
package com.zensatia.waweatherlib.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zensatia.waweatherlib.R;
import com.zensatia.waweatherlib.adapter.WeatherPageAdapter;
import com.zensatia.waweatherlib.model.WeatherModel;

import java.util.Arrays;
import java.util.Locale;

/** Formats forecast values and fills the weather page's views with them. */
public class WInfoUtils {
    /** Air grades, from good to very bad. */
    private static final int[] AIR_TEXT = {R.string.weather_air_good, R.string.weather_air_normal, R.string.weather_air_bad, R.string.weather_air_very_bad};
    /**
     * AIR_INFO, AIR_COLOR and AIR_ICON follow AIR_TEXT's order, since one grade indexes all four
     * tables.
     */
    private static final int[] AIR_INFO = {R.string.weather_air_good_info, R.string.weather_air_normal_info, R.string.weather_air_bad_info, R.string.weather_air_very_bad_info};
    private static final int[] AIR_COLOR = {R.color.weather_air_good, R.color.weather_air_normal, R.color.weather_air_bad, R.color.weather_air_very_bad};
    private static final int[] AIR_ICON = {R.drawable.weather_air_good, R.drawable.weather_air_normal, R.drawable.weather_air_bad, R.drawable.weather_air_very_bad};
    /** Countries that measure temperature in Fahrenheit. */
    private static final String[] FAHRENHEIT_COUNTRIES = {"US", "LR", "MM", "BS", "BZ", "KY", "PW"};

    /** "21.0" becomes "21"; other values stay as they are. */
    public static String removeFixed(String value) {
        if (value == null) return "";
        // Only a trailing ".0" is cut: "21.50" stays as it is, and "-0.0" becomes "-0".
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }

    public static boolean isFahrenheitUsingLocale(Context context) {
        // Only the default locale's country is read, so a locale with no country gets Celsius; the
        // context argument is unused.
        return Arrays.asList(FAHRENHEIT_COUNTRIES).contains(Locale.getDefault().getCountry());
    }

    /** A difference of temperatures converts without the 32 degree offset. */
    public static float celsiusToFahrenheit(float celsius, boolean isDifference) {
        // For example, 21.3 °C gives 70.34, which rounds to 70.3, while a 5 degree difference
        // gives 9.0.
        float value = celsius * 9f / 5f + (isDifference ? 0 : 32);
        return Math.round(value * 10) / 10f;
    }

    public static String getTempUnit(Context context) {
        return isFahrenheitUsingLocale(context) ? "\u00b0F" : "\u00b0C";
    }

    private static int statusIndex(String status) {
        if (status == null) return 1;
        // Checks run in this order and are case-sensitive: "rain and snow" gives rain (2), and
        // "Rain" falls through to clear (0).
        if (status.contains("rain")) return 2;
        if (status.contains("snow")) return 3;
        if (status.contains("cloud")) return 1;
        return 0;
    }

    public static void setStatusIcon(ImageView view, String status) {
        int[] icons = {R.drawable.weather_clear, R.drawable.weather_cloudy, R.drawable.rain, R.drawable.snow};
        view.setImageResource(icons[statusIndex(status)]);
    }

    public static void setStatusText(Context context, TextView view, String status) {
        // The string array is read at statusIndex, so it needs at least four items in the icon
        // order.
        view.setText(context.getResources().getStringArray(R.array.weather_status_names)[statusIndex(status)]);
    }

    public static void setStatusInfoText(Context context, TextView view, String status) {
        view.setText(context.getResources().getStringArray(R.array.weather_status_infos)[statusIndex(status)]);
    }

    /** Shows the compass direction the wind comes from and turns the arrow to it. */
    public static void setWindVector(Context context, int degrees, TextView text, ImageView arrow) {
        String[] names = context.getResources().getStringArray(R.array.weather_wind_directions);
        // Negative degrees are normalised first, then rounded to the nearest 45° sector: 350°
        // gives 7.78, which rounds to 8 and wraps to 0, and -90° gives 270, which is index 6.
        int index = (int) Math.round(((degrees % 360 + 360) % 360) / 45.0) % 8;
        text.setText(names[index]);
        // The arrow turns by the raw degrees, so it can point between two named directions.
        arrow.setRotation(degrees);
    }

    public static boolean hasAirForecast(WeatherModel model) {
        return model != null && (model.pm10 != null || model.pm25 != null);
    }

    /**
     * Grade 0 (good) to 3 (very bad) of fine dust (type 1), ultra fine dust (type 2) or the worse
     * of both (type 0); -1 when the value is missing.
     */
    public static int getAirGrade(int type, WeatherModel model) {
        // Each threshold is an inclusive upper bound, so PM10 80 is grade 1 and PM10 81 is grade
        // 2.
        int pm10 = model.pm10 == null ? -1 : grade(model.pm10, 30, 80, 150);
        int pm25 = model.pm25 == null ? -1 : grade(model.pm25, 15, 35, 75);
        if (type == WeatherPageAdapter.TYPE_FINE_DUST) return pm10;
        if (type == WeatherPageAdapter.TYPE_ULTRA_FINE_DUST) return pm25;
        // Any other type takes the worse grade, and max skips a missing reading's -1; pm10 null
        // with pm25 40 gives 2.
        return Math.max(pm10, pm25);
    }

    private static int grade(int value, int good, int normal, int bad) {
        return value <= good ? 0 : value <= normal ? 1 : value <= bad ? 2 : 3;
    }

    public static void setAirStatusText(Context context, int type, TextView view, WeatherModel model) {
        int grade = getAirGrade(type, model);
        view.setText(grade < 0 ? "-" : context.getString(AIR_TEXT[grade]));
    }

    public static void setAirStatusColor(Context context, int type, TextView view, WeatherModel model) {
        int grade = getAirGrade(type, model);
        // With no grade, the view keeps whatever colour it had before.
        if (grade >= 0) view.setTextColor(ContextCompat.getColor(context, AIR_COLOR[grade]));
    }

    public static void setAirStatusInfoText(Context context, int type, TextView view, WeatherModel model) {
        int grade = getAirGrade(type, model);
        view.setText(grade < 0 ? "" : context.getString(AIR_INFO[grade]));
    }

    public static void setAirStatusIcon(int type, ImageView view, WeatherModel model) {
        int grade = getAirGrade(type, model);
        if (grade >= 0) view.setImageResource(AIR_ICON[grade]);
    }
}
