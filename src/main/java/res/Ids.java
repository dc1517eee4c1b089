/*
 * Constant holder for the alarm set screen's view ids: the volume and sound rows, the vibrate,
 * snooze, ring and repeat switches with their labels, the hour, minute and AM/PM pickers, the date
 * text and the day container. Each field copies the generated R.id constant of exactly the same
 * name, unlike Strings and Drawables, whose fields are renamed from prefixed resource names.
 */
package res;

import com.zensatia.quote.R;

/** Stands for R: view ids of the alarm library. */
public final class Ids {
    /**
     * A field only compiles while the layout still defines the matching id, so removing a view
     * from the layout requires deleting its field here too.
     */
    public static final int volumeRow = R.id.volumeRow;
    public static final int volumeTitle = R.id.volumeTitle;
    public static final int volumeValue = R.id.volumeValue;
    public static final int alarmIcon = R.id.alarmIcon;
    public static final int alarmLabel = R.id.alarmLabel;
    public static final int alarmSwitch = R.id.alarmSwitch;
    public static final int detailsView = R.id.detailsView;
    public static final int vibrateSwitch = R.id.vibrateSwitch;
    public static final int vibrateLabel = R.id.vibrateLabel;
    public static final int snoozeSwitch = R.id.snoozeSwitch;
    public static final int snoozeLabel = R.id.snoozeLabel;
    public static final int ringSubLabel = R.id.ringSubLabel;
    public static final int ringSwitch = R.id.ringSwitch;
    public static final int ringLabel = R.id.ringLabel;
    public static final int soundRow = R.id.soundRow;
    public static final int soundTitle = R.id.soundTitle;
    public static final int dateText = R.id.dateText;
    public static final int amPmPicker = R.id.amPmPicker;
    public static final int hourPicker = R.id.hourPicker;
    public static final int minutePicker = R.id.minutePicker;
    public static final int dayContainer = R.id.dayContainer;
    public static final int repeatSwitch = R.id.repeatSwitch;
    public static final int repeatLabel = R.id.repeatLabel;
}
