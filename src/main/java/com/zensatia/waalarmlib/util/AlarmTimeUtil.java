package com.zensatia.waalarmlib.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.zensatia.waalarmlib.model.AlarmSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the alarm library. Times are strings in yyyyMMddHHmm(ss) form.
 */
public class AlarmTimeUtil {

    /** Now as yyyyMMddHHmmss. */
    public static String getNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Today's Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday). */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** Index into AlarmSettings.getDays() (0 = Monday .. 6 = Sunday) of a Calendar.DAY_OF_WEEK. */
    public static int dayIndex(int dayOfWeek) {
        return dayOfWeek > 1 ? dayOfWeek - 2 : 6;
    }

    /**
     * Splits yyyyMMddHHmm into display parts: [0] date, [1] weekday, [2] time, [3] the whole line.
     */
    public static String[] formatDate(Context context, String dateTime) {
        Date date = parse(dateTime);
        if (date == null) return new String[]{"", "", "", ""};
        String day = DateFormat.getMediumDateFormat(context).format(date);
        String weekday = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
        String time = DateFormat.getTimeFormat(context).format(date);
        return new String[]{day, weekday, time, weekday + ", " + day + " " + time};
    }

    /** Parses yyyyMMddHHmm, with or without seconds; null if it is not such a time. */
    public static Date parse(String dateTime) {
        if (dateTime == null || dateTime.length() < 12) return null;
        try {
            return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(dateTime.substring(0, 12));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The alarm's next ring after now as yyyyMMddHHmm. A repeat alarm rings on the first selected
     * day whose time is still ahead (up to the same weekday next week); a one-off alarm rings on its
     * date, or without one today, or tomorrow once the minute has started.
     */
    public static String nextRing(AlarmSettings alarm, Calendar now) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        String nowKey = fmt.format(now.getTime());
        String hhmm = String.format(Locale.US, "%02d%02d", alarm.getHour24(), alarm.getMinute());
        boolean anyDay = false;
        for (boolean d : alarm.getDays()) anyDay |= d;
        if (!alarm.isRepeat() || !anyDay) {
            if (!alarm.getDate().isEmpty()) return alarm.getDate() + hhmm;
        }
        Calendar day = (Calendar) now.clone();
        for (int i = 0; i <= 7; i++) {
            String candidate = fmt.format(day.getTime()).substring(0, 8) + hhmm;
            boolean dayOn = !alarm.isRepeat() || !anyDay
                    || alarm.hasDay(dayIndex(day.get(Calendar.DAY_OF_WEEK)));
            if (dayOn && candidate.compareTo(nowKey) > 0) return candidate;
            day.add(Calendar.DATE, 1);
        }
        return nowKey;
    }
}
