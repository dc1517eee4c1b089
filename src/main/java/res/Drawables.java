package res;

import com.zensatia.quote.R;

/** Stands for R: drawables of the alarm library. */
public final class Drawables {
    public static final int daySelected = R.drawable.alarm_day_selected;
    public static final int dayOff = R.drawable.alarm_day_off;
}
