package res;

import com.zensatia.quote.R;

/** Stands for R: strings of the alarm library. */
public final class Strings {
    public static final int amLabel = R.string.alarm_am_label;
    public static final int pmLabel = R.string.alarm_pm_label;
    public static final int defaultSoundName = R.string.alarm_default_sound_name;
}
