package res;

import com.zensatia.quote.R;

/** Stands for R: layouts of the alarm library. */
public final class Layouts {
    public static final int activityAlarmSet = R.layout.activity_alarm_set;
}
