/*
 * Edits one alarm loaded from AlarmStore and saves it back. onCreate loads the alarm and fills the
 * switches, pickers and day buttons from it. It then attaches handlers that write each change
 * straight into that same AlarmSettings object and show the new state by turning labels black or
 * translucent black. Picker, day and repeat changes call updateDateText, which works out when the
 * alarm would next ring and shows that date. Tapping the alarm icon or pressing back runs
 * saveAlarm, which copies the picker values into the alarm, gives a date to non-repeating alarms,
 * builds the dateTime string, adds a default sound if none is set, stores the alarm and closes the
 * screen.
 */
package com.zensatia.waalarmlib.ui;

import res.Drawables;
import res.Fonts;
import res.Ids;
import res.Layouts;
import res.Raw;
import res.Strings;

import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.model.AlarmSound;
import com.zensatia.waalarmlib.model.AlarmStore;

import com.zensatia.waalarmlib.util.AlarmTimeUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own AlarmSoundListener: onCreate sets soundListener to this, so a sound picked in
 * AlarmSoundDialog comes back through onSoundSelected.
 */
public class AlarmSetActivity extends AppCompatActivity implements AlarmSoundDialog.AlarmSoundListener {
    private ImageView alarmIcon = null;
    private TextView alarmLabel = null;
    private Switch alarmSwitch = null;
    private TextView vibrateLabel;
    private Switch vibrateSwitch;
    private TextView snoozeLabel;
    private Switch snoozeSwitch;
    private TextView ringLabel;
    private TextView ringSubLabel;
    private Switch ringSwitch;
    private NestedScrollView detailsView = null;

    private Switch repeatSwitch = null;
    private TextView repeatLabel = null;

    private LinearLayout dayContainer;
    private Drawable daySelectedBackground;
    private Drawable dayOffBackground;
    /**
     * Selection flags, indexed like alarm.getDays() and the dayContainer children.
     * updateDayButtons only ever sets entries to true, while toggleDay sets them both ways.
     */
    private boolean[] daySelected = new boolean[7];

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker amPmPicker;

    private RelativeLayout soundRow;
    private TextView soundTitle;
    private TextView dateText;

    /**
     * Loaded once in onCreate and changed in place by every handler. Nothing is stored until
     * saveAlarm passes it to AlarmStore.
     */
    private AlarmSettings alarm = null;

    private AlarmSoundDialog.AlarmSoundListener soundListener;

    /**
     * Used by updateDateText both to parse today's yyyyMMdd string and to format the following
     * days the same way.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private ViewGroup volumeRow = null;
    private TextView volumeTitle = null;
    private TextView volumeValue = null;


    /**
     * A null sound leaves both the title and the alarm unchanged. The chosen sound is only stored
     * when saveAlarm runs.
     */
    @Override
    public void onSoundSelected(AlarmSound sound) {
        if (sound != null) {
            soundTitle.setText(sound.getName());
            alarm.setRingSound(sound);
        }
    }


    /**
     * Going back saves the alarm, just as tapping the alarm icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAlarm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityAlarmSet);

        volumeRow = findViewById(Ids.volumeRow);
        volumeTitle = findViewById(Ids.volumeTitle);
        volumeValue = findViewById(Ids.volumeValue);

        // The handler reads the alarm field at click time, so it uses the alarm loaded further
        // down even though it is attached before that load.
        volumeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVolumePicker(alarm);
            }
        });

        alarmIcon = findViewById(Ids.alarmIcon);
        alarmLabel = findViewById(Ids.alarmLabel);
        // The alarm icon acts as the save button.
        alarmIcon.setOnClickListener(v -> onSaveClicked(v));
        alarmSwitch = findViewById(Ids.alarmSwitch);

        // Every handler below reads this alarm, so it has to be loaded before refreshVolumeView and
        // the switch setup.
        alarm = AlarmStore.getInstance().getAlarm(getApplicationContext());
        // refreshVolumeView returns early while alarm is null, so it must come after the load
        // above.
        refreshVolumeView();
        alarmIcon = findViewById(Ids.alarmIcon);
        alarmLabel = findViewById(Ids.alarmLabel);
        // The checked state is set before the listener is attached below, so showing the loaded
        // value does not run onAlarmEnabledChanged. The vibrate, snooze, ring and repeat switches
        // follow the same order.
        alarmSwitch.setChecked(alarm.enabled);
        detailsView = findViewById(Ids.detailsView);
        detailsView.setVisibility(alarm.enabled ? View.VISIBLE : View.GONE);
        alarmLabel.setTextColor(Color.parseColor(alarm.enabled?"#000000":"#4D000000"));

        alarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmEnabledChanged(buttonView, isChecked));


        vibrateSwitch = findViewById(Ids.vibrateSwitch);
        vibrateLabel = findViewById(Ids.vibrateLabel);

        vibrateSwitch.setChecked(alarm.isVibrate());
        vibrateLabel.setTextColor(Color.parseColor(alarm.isVibrate()?"#000000":"#4D000000"));
        vibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onVibrateToggled(buttonView, isChecked));

        snoozeSwitch = findViewById(Ids.snoozeSwitch);
        snoozeLabel = findViewById(Ids.snoozeLabel);
        snoozeSwitch.setChecked(alarm.isSnooze());
        snoozeLabel.setTextColor(Color.parseColor(alarm.isSnooze()?"#000000":"#4D000000"));
        snoozeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSnoozeToggled(buttonView, isChecked));

        ringSubLabel = findViewById(Ids.ringSubLabel);
        ringSwitch = findViewById(Ids.ringSwitch);
        ringLabel = findViewById(Ids.ringLabel);

        ringSwitch.setChecked(alarm.isRingEnabled());
        ringLabel.setTextColor(Color.parseColor(alarm.isRingEnabled()?"#000000":"#4D000000"));
        ringSubLabel.setTextColor(Color.parseColor(alarm.isRingEnabled()?"#000000":"#4D000000"));

        // Like the other switches, this one updates the alarm and dims or restores both ring
        // labels, so the sound row's text follows the toggle.
        ringSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarm.setRingEnabled(isChecked);
                if( !isChecked ) {
                    ringLabel.setTextColor(Color.parseColor("#4D000000"));
                    ringSubLabel.setTextColor(Color.parseColor("#4D000000"));
                } else {
                    ringLabel.setTextColor(Color.parseColor("#000000"));
                    ringSubLabel.setTextColor(Color.parseColor("#000000"));
                }
            }
        });

        soundRow = findViewById(Ids.soundRow);
        soundTitle = findViewById(Ids.soundTitle);
        soundRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound picker only opens while ringing is enabled. Otherwise the click does
                // nothing.
                if (alarm.isRingEnabled()) {
                    AlarmSoundDialog dialog = AlarmSoundDialog.newInstance(alarm.getRingSound());
                    dialog.setSoundListener(soundListener);
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved, where a plain commit would throw.
                    getSupportFragmentManager().beginTransaction().add(dialog, "popupAlarmSound").commitAllowingStateLoss();
                }
            }
        });
        AlarmSound sound = alarm.getRingSound();
        // An alarm without a sound shows an empty title. saveAlarm fills in the default sound if
        // none is chosen by then.
        soundTitle.setText(sound != null ? sound.getName() : "");


        soundListener = this;

        dateText = findViewById(Ids.dateText);
        amPmPicker = findViewById(Ids.amPmPicker);
        hourPicker = findViewById(Ids.hourPicker);
        minutePicker = findViewById(Ids.minutePicker);


        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        // The label order sets the picker indexes: 0 shows the AM text and 1 the PM text.
        String[] amPmValues = {getResources().getString(Strings.amLabel), getResources().getString(Strings.pmLabel)};
        amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText();
            }
        });
        // An alarm never saved (no stored dateTime, which every save writes) makes the pickers
        // start from the clock (one minute ahead) instead of the stored hour, minute and AM/PM.
        String date = alarm.getDateTime();
        // The AM/PM picker has two entries, 0 = AM and 1 = PM. Without a saved alarm, PM is chosen
        // once the hour of day is 12 or more.
        setupPicker(this, 0, amPmPicker, 1, 0, amPmValues,
                (date.isEmpty() ? (calendar.get(Calendar.HOUR_OF_DAY) > 11) : !alarm.getAmPm().equals("AM")) ? 1 : 0);

        // Index i shows i + 1, so index 0 is "01" and index 11 is "12". The value left in temp is
        // replaced below.
        String[] hours = new String[12];
        int temp = 0;
        for (int i = 0; i < hours.length; i++) hours[i] = String.format("%02d", (temp = i + 1));
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText();
            }
        });
        // Calendar.HOUR runs from 0 to 11, where 0 stands for 12 o'clock.
        temp = date.isEmpty() ? calendar.get(Calendar.HOUR) : alarm.getHour12();
        // 0 is actually 12
        if (temp == 0) temp = 12;
        // For example, hour 7 gives index 6, shown as "07", and hour 0 becomes 12, giving index
        // 11, shown as "12". nextHour12 reverses this when the alarm is saved.
        int idx = temp - 1;
        setupPicker(this, 1, hourPicker, hours.length - 1, 0, hours, idx);

        ArrayList<String> temp_minutes = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            temp_minutes.add(String.format("%02d", i));
        }
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText();
            }
        });
        // Minute labels run "00" to "59", so each picker index equals its minute.
        setupPicker(this, 2, minutePicker, temp_minutes.size() - 1, 0, temp_minutes.toArray(new String[temp_minutes.size()]),
                date.isEmpty() ? calendar.get(Calendar.MINUTE) : alarm.getMinute());

        /*
        * Set up the day selector
        * */
        daySelectedBackground = ContextCompat.getDrawable(getApplicationContext(), Drawables.daySelected);
        dayOffBackground = ContextCompat.getDrawable(getApplicationContext(), Drawables.dayOff);
        dayContainer = findViewById(Ids.dayContainer);
        // Each child of dayContainer is taken to be a TextView whose position matches an index in
        // alarm.getDays().
        updateDayButtons();
        for (int i = 0; i < dayContainer.getChildCount(); i++) {
            final int dayIdx = i;
            dayContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts every selected day, whether or not repeat is on.
                    int opts = 0;
                    for (boolean opt : alarm.getDays()) if (opt) opts++;
                    // the last selected day cannot be turned off
                    if (opts == 1 && alarm.hasDay(dayIdx)) return;
                    // toggleDay repaints the button and updates the alarm. The shown date is then
                    // recomputed.
                    toggleDay(dayIdx);
                    updateDateText();
                }
            });
        }
        repeatSwitch = findViewById(Ids.repeatSwitch);
        repeatLabel = findViewById(Ids.repeatLabel);
        repeatSwitch.setChecked(alarm.isRepeat());
        repeatLabel.setTextColor(Color.parseColor(repeatSwitch.isChecked()?"#000000":"#4D000000"));

        repeatSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRepeatToggled(buttonView, isChecked);
            }
        });
        // The day buttons are only visible while repeat is on.
        dayContainer.setVisibility(alarm.isRepeat() ? View.VISIBLE : View.GONE);
        // Shows the next ring time for the starting picker values and days.
        updateDateText();
        /*
        * Finish setting up day selector
        * */
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Turns a hour-picker index into a 12-hour value with 12 stored as 0. Index 6 ("07") gives 7,
     * and index 11 ("12") gives 0.
     */
    private int nextHour12(int index) {
        return index + 1 == 12 ? 0 : index + 1;
    }

    private void onSaveClicked(View v) {
        saveAlarm();
    }

    /**
     * Turning the alarm off hides every detail setting but keeps their values in the alarm.
     */
    private void onAlarmEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        alarm.setEnabled(isChecked);
        alarmLabel.setTextColor(Color.parseColor(isChecked?"#000000":"#4D000000"));
        detailsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void onVibrateToggled(CompoundButton buttonView, boolean isChecked) {
        alarm.setVibrate(isChecked);
        vibrateLabel.setTextColor(Color.parseColor(isChecked?"#000000":"#4D000000"));
    }


    private void onSnoozeToggled(CompoundButton buttonView, boolean isChecked) {
        alarm.setSnooze(isChecked);
        snoozeLabel.setTextColor(Color.parseColor(isChecked?"#000000":"#4D000000"));
    }

    /**
     * Runs on every change of the switch, whether turned on or off.
     */
    private void onRepeatToggled(CompoundButton buttonView, boolean isChecked) {
        alarm.setRepeat(isChecked);
        repeatLabel.setTextColor(Color.parseColor(isChecked?"#000000":"#4D000000"));
        dayContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        // Counts the selected days, without regard to the repeat flag.
        int sum = 0;
        for (boolean b : alarm.getDays()) {
            if (b) sum++;
        }
        if (sum == 0) {
            // no day selected yet: select today
            int today = AlarmTimeUtil.getDayOfWeek();
            // Uses the same mapping as updateDateText: values 2 to 7 become indexes 0 to 5, and 1
            // becomes 6.
            today = (today > 1) ? today - 2 : 6;
            // This calls alarm.toggleDay directly rather than this class's toggleDay, so the
            // stored date is not cleared here. updateDayButtons repaints the buttons instead.
            alarm.toggleDay(today);
            updateDayButtons();
        }
        updateDateText();
    }

    private void saveAlarm() {
        SimpleDateFormat dateFormatSimple = new SimpleDateFormat("yyyyMMdd");

        // The hour is stored in the 0–11 form, so "12" is saved as 0 and restored to index 11 by
        // onCreate.
        alarm.setHour(nextHour12(hourPicker.getValue()));
        alarm.setMinute(minutePicker.getValue());
        alarm.setAmPm(amPmPicker.getValue() > 0 ? "PM" : "AM");

        // Days only count while repeat is on. With repeat off, or with no day selected, the branch
        // below gives the alarm a single date.
        int numDays = 0;
        for (int i = 0; i < alarm.getDays().length; i++)
            if (alarm.getDays()[i] && alarm.isRepeat())
                numDays++;

        if (numDays < 1) {
            // IF not repeat, set alarm to next day when the time passed
            int selectedHour24 = amPmPicker.getValue() * 12 + nextHour12(hourPicker.getValue());
            long systemTime = System.currentTimeMillis();
            Date curTime = new Date(systemTime);
            // These Date getters return the hour and minute in the device's local time zone.
            long currentHour24 = curTime.getHours();
            long currentMinute = curTime.getMinutes();

            if (amPmPicker.getValue() == 0) {
                //case 12 am
                if (selectedHour24 == 12) {
                    selectedHour24 = 0;
                }
            } else if (selectedHour24 == 24) {
                //case 12 pm
                selectedHour24 = 12;
            }

            // A time equal to the current minute also counts as passed, so it moves to tomorrow
            // instead of ringing at once.
            if (selectedHour24 < currentHour24 ||
                    (selectedHour24 == currentHour24 && alarm.getMinute() <= currentMinute)) {
                // Set to next day
                Date saveDate = new Date();
                // Date.setDate rolls past the end of a month, so the 31st plus one becomes the 1st
                // of the next month.
                saveDate.setDate(curTime.getDate() + 1);
                String date = dateFormatSimple.format(saveDate);
                alarm.setDate(date);
            } else {
                // Set to today
                String date = dateFormatSimple.format(curTime);
                alarm.setDate(date);
            }
        }
        // The time part is the 24-hour hour, the minute and "00" for seconds. For example, 7:05 PM
        // gives "190500" after the prefix.
        alarm.setDateTime(alarm.getDatePrefix()
                + String.format("%02d", alarm.getHour12() + (alarm.getAmPm().equals("PM") ? 12 : 0))
                + String.format("%02d", alarm.getMinute())
                + "00");

        // Falls back to the bundled default alarm sound, addressed by an android.resource URI
        // built from the package name and the raw resource id.
        if(alarm.getRingSound() == null) {
            Uri resourceUri = Uri.parse("android.resource://" + getPackageName() + "/" + Raw.defaultAlarm);
            alarm.setRingSound(new AlarmSound(true, getResources().getString(Strings.defaultSoundName), true, resourceUri.toString()));
        }

        // finish runs only after the store call, so the screen closes with the alarm already
        // saved.
        AlarmStore.getInstance().save(getApplicationContext(), this.alarm);
        finish();
    }


    /**
     * The parameter hides the field of the same name. The callback writes to the field through
     * AlarmSetActivity.this.
     */
    private void openVolumePicker(AlarmSettings alarm) {
        if (alarm == null) return;
        VolumeDialog dialog = new VolumeDialog(AlarmSettings.volumeTitle, AlarmSettings.volumeOptions, alarm.getVolume());
        dialog.setVolumeSelectListener(new VolumeDialog.VolumeSelectListener() {
            @Override
            public void onVolumeSelected(int volume) {
                AlarmSetActivity.this.alarm.setVolume(volume);
                refreshVolumeView();
            }
        });
        // Adds the dialog under the same tag as the sound dialog.
        getSupportFragmentManager().beginTransaction().add(dialog, "popupAlarmSound").commitAllowingStateLoss();
    }


    /**
     * The row is hidden when no volume options exist. Text is only replaced when the new value is
     * non-empty, so the layout's own text stays otherwise.
     */
    private void refreshVolumeView() {
        if (alarm == null) return;
        volumeRow.setVisibility(AlarmSettings.volumeOptions == null?View.GONE:View.VISIBLE);
        if (!TextUtils.isEmpty(alarm.getVolumeLabel())) volumeValue.setText(alarm.getVolumeLabel());
        if(!TextUtils.isEmpty(AlarmSettings.volumeTitle)) volumeTitle.setText(AlarmSettings.volumeTitle);
    }

    /**
     * Repaints each day button from the alarm's days. Calling it again after days change keeps the
     * buttons in step with the alarm.
     */
    private void updateDayButtons() {
        for (int i = 0; i < alarm.getDays().length; i++) {

            if (alarm.getDays()[i]) {
                dayContainer.getChildAt(i).setBackground(daySelectedBackground);
                ((TextView) dayContainer.getChildAt(i)).setTextColor(Color.parseColor("#000000"));
                daySelected[i] = true;
            } else {
                dayContainer.getChildAt(i).setBackground(dayOffBackground);
                ((TextView) dayContainer.getChildAt(i)).setTextColor(Color.parseColor("#4d000000"));
            }
        }
    }

    /**
     * Works out the next date and time the alarm would ring with the current picker values and
     * days, then shows it in dateText. Candidates are compared as yyyyMMddHHmm numbers.
     */
    public void updateDateText() {
        String nowDateStr = AlarmTimeUtil.getNow();
        // The first eight characters of getNow are parsed below as yyyyMMdd. Its first twelve are
        // compared as yyyyMMddHHmm.
        String today = nowDateStr.substring(0, 8);
        int startDay = AlarmTimeUtil.getDayOfWeek();
        // Turns the week-day value into the 0–6 index used by alarm.getDays(): 2 to 7 become 0 to
        // 5, and 1 becomes 6.
        int dateDay = (startDay > 1) ? startDay - 2 : 6;

        int amOrPm = amPmPicker.getValue();
        // Same 24-hour mapping as saveAlarm, for example PM with "12" gives 12.
        int selectedHour24 = amPmPicker.getValue() * 12 + nextHour12(hourPicker.getValue());
        //case 12 am
        if (amOrPm == 0) {
            if (selectedHour24 == 12) {
                selectedHour24 = 0;
            }
        } else {
            //case 12 pm
            if (selectedHour24 == 24) {
                selectedHour24 = 12;
            }
        }

        String hour = String.format("%02d", selectedHour24);
        String minute = String.format("%02d", minutePicker.getValue());
        // Entry i is the chosen time i days from today, so entry 1 is tomorrow and entry 7 is the
        // same weekday next week.
        ArrayList<String> listTime = new ArrayList<>();
        for (int i = 0; i < 8; i++) listTime.add("");
        for (int i = 0; i < 8; ++i) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(today));
                calendar.add(Calendar.DATE, i);
                // A failed parse only prints the stack trace and leaves that entry empty.
                listTime.set(i, dateFormat.format(calendar.getTime()) + hour + minute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //repeat하고 있는 일자 구하기
        ArrayList<Integer> listDayOn = new ArrayList<>();
        // Collects the selected day indexes in ascending order. The list stays empty when repeat
        // is off.
        for (int i = 0; i < alarm.getDays().length; i++) {
            if (alarm.getDays()[i] && alarm.isRepeat()) {
                listDayOn.add(i);
            }
        }

        String setDate = "";
        int nextDay = -1;
        if (listDayOn.size() > 0) {
            // Checks whether today is one of the repeat days.
            int findIdx = listDayOn.indexOf(dateDay);
            if (findIdx > -1) {
                setDate = listTime.get(0);
                long ringTime = Long.parseLong(setDate);
                long nowTime = Long.parseLong(AlarmTimeUtil.getNow().substring(0, 12));
                // Today's time has passed, so the next selected day is searched for.
                if (ringTime <= nowTime) {
                    if(listDayOn.size() > 1) {
                        // Since listDayOn is ascending, the first entry above today is the closest
                        // later day this week.
                        for (int i = 0; i < listDayOn.size(); i++) {
                            if (dateDay < listDayOn.get(i)) {
                                //현재 요일보다 큰 것중 가장 작은 것을 찾자..
                                nextDay = listDayOn.get(i);
                                break;
                            }
                        }
                        if(nextDay < 0) {
                            // Wraps to the earliest selected day of next week. For example, with
                            // today 4 and days {1, 4}, tempDay is 3 and entry 4 is used, four days
                            // ahead.
                            int tempDay = (dateDay - (listDayOn.get(0)));
                            setDate = listTime.get(7 - tempDay);
                        } else {
                            // For example, with today 2 and next day 5, entry 3 is used.
                            setDate = listTime.get(nextDay - dateDay );
                        }
                    } else {
                        // The only repeat day is today and its time has passed, so the alarm moves
                        // one week ahead.
                        setDate = listTime.get(7);
                    }
                }
            } else {
                // Today is not selected, so this searches from today to the end of the week and
                // then wraps to the start.
                for (int i = dateDay; i < alarm.getDays().length; i++) {
                    if (alarm.getDays()[i]) {
                        nextDay = i;
                        break;
                    }
                }
                if (nextDay < 0) {
                    for (int i = 0; i < dateDay; i++) {
                        if (alarm.getDays()[i]) {
                            nextDay = i;
                            break;
                        }
                    }
                }

                int nextDate = 0;
                if (nextDay > dateDay) {
                    nextDate = nextDay - dateDay;
                } else {
                    // Counts the days to the end of the week plus the days into the next one. For
                    // example, with today 5 and next day 2, (6 - 5) + 2 + 1 = 4.
                    nextDate = (6 - dateDay) + nextDay + 1;
                }
                setDate = listTime.get(nextDate);
            }
        } else {
            // Without repeat, the alarm rings today, or tomorrow through entry 1 once today's time
            // has passed.
            setDate = today + hour + minute;
            long ringTime = Long.parseLong(setDate);
            long nowTime = Long.parseLong(AlarmTimeUtil.getNow().substring(0, 12));
            if (ringTime <= nowTime) {
                setDate = listTime.get(1);
            }
        }

        // Only the fourth entry of formatDate's result is shown.
        String strDate = AlarmTimeUtil.formatDate(getApplicationContext(), setDate)[3];
        dateText.setText(strDate);
    }

    /**
     * values gives one label for each index from min to max. value is an index into values, not
     * the label it shows.
     */
    public void setupPicker(Context context, int picker, NumberPicker np, int max, int min,
                            String[] values, int value) {
        np.setMaxValue(max);
        np.setMinValue(min);
        np.setDisplayedValues(values);
        np.setValue(value);
        np.setFadingEdgeEnabled(false);

        //picker number: 1 - hour, 2 - minute
        if (picker == 1 || picker == 2) {
            int font = Fonts.pickerFont;
            np.setTypeface(ResourcesCompat.getFont(context, font));
            np.setSelectedTypeface(ResourcesCompat.getFont(context, font));
        }
    }

    /**
     * Flips one day in the alarm and repaints its button. Both take the state from before the
     * flip, read through hasDay.
     */
    public void toggleDay(int dayIndex) {
        boolean hasDay = alarm.hasDay(dayIndex);

        if (!hasDay) {
            dayContainer.getChildAt(dayIndex).setBackground(daySelectedBackground);
            ((TextView) dayContainer.getChildAt(dayIndex)).setTextColor(Color.parseColor("#000000"));
            daySelected[dayIndex] = true;
        } else {
            dayContainer.getChildAt(dayIndex).setBackground(dayOffBackground);
            ((TextView) dayContainer.getChildAt(dayIndex)).setTextColor(Color.parseColor("#4d000000"));
            daySelected[dayIndex] = false;
        }
        alarm.toggleDay(dayIndex);

        for (boolean b : alarm.getDays()) {
            // Once any day is selected, the stored date is cleared, so a repeating alarm keeps no
            // fixed date. saveAlarm only sets a new date when no day counts.
            if (b) alarm.setDate("");
        }
    }

}
