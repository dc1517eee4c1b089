package com.zensatia.waalarmlib.model;

import com.zensatia.waalarmlib.util.AlarmTimeUtil;

import java.util.Calendar;

/**
 * The one alarm of the library: its time, days, switches, ring sound and the selected content
 * option ("volume"), whose title and labels the host app gives with WaAlarmManager.setContentSelect.
 */
public class AlarmSettings {
    public static String volumeTitle;
    public static String[] volumeOptions;
    static int defaultVolume = 0;

    public boolean enabled = false;
    private boolean vibrate = true;
    private boolean snooze = false;
    private boolean ringEnabled = true;
    private boolean repeat = false;
    private AlarmSound ringSound;
    private int volume = defaultVolume;
    /** 0..11, where 0 stands for 12 o'clock. */
    private int hour = 0;
    private int minute = 0;
    private String amPm = "AM";
    /** yyyyMMdd of a one-off alarm, or "". */
    private String date = "";
    /** yyyyMMddHHmmss of the next ring, as last saved. */
    private String dateTime = "";
    /** Mon..Sun. */
    private boolean[] days = new boolean[7];

    public static void setContentSelect(String title, String[] options, int idx) {
        volumeTitle = title;
        volumeOptions = options;
        defaultVolume = idx;
    }

    public boolean isVibrate() { return vibrate; }
    public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    public boolean isSnooze() { return snooze; }
    public void setSnooze(boolean snooze) { this.snooze = snooze; }
    public boolean isRingEnabled() { return ringEnabled; }
    public void setRingEnabled(boolean ringEnabled) { this.ringEnabled = ringEnabled; }
    public boolean isRepeat() { return repeat; }
    public void setRepeat(boolean repeat) { this.repeat = repeat; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public AlarmSound getRingSound() { return ringSound; }
    public void setRingSound(AlarmSound ringSound) { this.ringSound = ringSound; }
    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date == null ? "" : date; }
    public String getAmPm() { return amPm; }
    public void setAmPm(String amPm) { this.amPm = amPm; }
    public int getHour12() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public boolean[] getDays() { return days; }
    public boolean hasDay(int idx) { return days[idx]; }
    public void toggleDay(int idx) { days[idx] = !days[idx]; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }

    /** The selected content option, handed to the alarm quiz. */
    public int getOption() {
        return volume;
    }

    public String getVolumeLabel() {
        if (volumeOptions == null || volume < 0 || volume >= volumeOptions.length) return "";
        return volumeOptions[volume];
    }

    public int getHour24() {
        return hour + ("PM".equals(amPm) ? 12 : 0);
    }

    boolean hasRepeatDays() {
        if (!repeat) return false;
        for (boolean d : days) if (d) return true;
        return false;
    }

    /** yyyyMMdd of the next ring: the one-off date, or for a repeat alarm the next selected day. */
    public String getDatePrefix() {
        if (!hasRepeatDays() && !date.isEmpty()) return date;
        return AlarmTimeUtil.nextRing(this, Calendar.getInstance()).substring(0, 8);
    }
}
