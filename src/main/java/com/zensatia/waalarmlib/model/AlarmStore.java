/*
 * Stores the single alarm as one JSON string under a fixed key in private shared preferences, and
 * rebuilds an AlarmSettings from that string. getAlarm starts from a fresh AlarmSettings and
 * copies each stored field over it. save writes every field back, then asks WaAlarmManager to
 * reschedule the given alarm and notify its listener. Both methods go through the process-wide
 * instance from getInstance.
 */
package com.zensatia.waalarmlib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensatia.waalarmlib.WaAlarmManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the alarm in the library's preferences. Saving also reschedules it and tells the
 * WaAlarmManager listener.
 */
public class AlarmStore {
    private static final String PREFS = "waalarmlib";
    private static final String KEY = "alarm";
    private static AlarmStore instance;

    public static synchronized AlarmStore getInstance() {
        if (instance == null) instance = new AlarmStore();
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved alarm, or a new switched-off one. */
    public AlarmSettings getAlarm(Context context) {
        AlarmSettings alarm = new AlarmSettings();
        String json = prefs(context).getString(KEY, null);
        // Nothing has been saved yet, so the fresh object keeps its field defaults and the alarm
        // stays off.
        if (json == null) return alarm;
        try {
            JSONObject o = new JSONObject(json);
            // The opt readers turn a missing key into false, 0 or the empty string, not into the
            // AlarmSettings default; only ampm has its own fallback.
            alarm.enabled = o.optBoolean("enabled");
            alarm.setVibrate(o.optBoolean("vibrate"));
            alarm.setSnooze(o.optBoolean("snooze"));
            alarm.setRingEnabled(o.optBoolean("ring"));
            alarm.setRepeat(o.optBoolean("repeat"));
            alarm.setVolume(o.optInt("volume"));
            alarm.setHour(o.optInt("hour"));
            alarm.setMinute(o.optInt("minute"));
            alarm.setAmPm(o.optString("ampm", "AM"));
            alarm.setDate(o.optString("date"));
            alarm.setDateTime(o.optString("dateTime"));
            JSONArray days = o.optJSONArray("days");
            // The fresh alarm starts with every day off, so toggling each stored true turns that
            // day on. Entries past the seventh are ignored.
            for (int i = 0; days != null && i < days.length() && i < 7; i++) {
                if (days.getBoolean(i)) alarm.toggleDay(i);
            }
            JSONObject s = o.optJSONObject("sound");
            if (s != null) {
                alarm.setRingSound(new AlarmSound(s.optBoolean("default"), s.optString("name"),
                        s.optBoolean("resource"), s.optString("uri")));
            }
        } catch (JSONException e) {
            // If the string is not valid JSON, the fresh alarm is returned. If a value fails part
            // way through, the fields read before it are kept.
            e.printStackTrace();
        }
        return alarm;
    }

    public void save(Context context, AlarmSettings alarm) {
        try {
            JSONObject o = new JSONObject();
            o.put("enabled", alarm.enabled);
            o.put("vibrate", alarm.isVibrate());
            o.put("snooze", alarm.isSnooze());
            o.put("ring", alarm.isRingEnabled());
            o.put("repeat", alarm.isRepeat());
            o.put("volume", alarm.getVolume());
            o.put("hour", alarm.getHour12());
            o.put("minute", alarm.getMinute());
            o.put("ampm", alarm.getAmPm());
            o.put("date", alarm.getDate());
            o.put("dateTime", alarm.getDateTime());
            JSONArray days = new JSONArray();
            for (boolean d : alarm.getDays()) days.put(d);
            o.put("days", days);
            AlarmSound sound = alarm.getRingSound();
            if (sound != null) {
                JSONObject s = new JSONObject();
                s.put("default", sound.isDefault());
                s.put("name", sound.getName());
                s.put("resource", sound.isResource());
                s.put("uri", sound.getUri());
                o.put("sound", s);
            }
            // apply writes in the background. The scheduling below uses the object passed in, not
            // the stored string.
            prefs(context).edit().putString(KEY, o.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not building the JSON failed, so the pending ring is reset from the
        // alarm passed in even when it was not stored.
        WaAlarmManager.getInstance().schedule(context, alarm);
        WaAlarmManager.getInstance().notifyChanged();
    }
}
