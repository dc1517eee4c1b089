package res;

import com.zensatia.quote.R;

/** Stands for R: raw sounds of the alarm library. */
public final class Raw {
    public static final int defaultAlarm = R.raw.alarm_default;
}
