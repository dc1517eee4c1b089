package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;

import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.util.AlarmTimeUtil;

import org.junit.Test;

import java.util.Calendar;

public class NextRingTest {
    // Wednesday 2026-12-16 10:30:20
    private static final Calendar NOW = new Calendar.Builder().setDate(2026, Calendar.DECEMBER, 16)
            .setTimeOfDay(10, 30, 20).build();

    private static String next(int hour12, String amPm, int minute, String date, int... repeatDays) {
        AlarmSettings alarm = new AlarmSettings();
        alarm.setHour(hour12);
        alarm.setAmPm(amPm);
        alarm.setMinute(minute);
        alarm.setDate(date);
        alarm.setRepeat(repeatDays.length > 0);
        for (int d : repeatDays) alarm.toggleDay(d);
        return AlarmTimeUtil.nextRing(alarm, NOW);
    }

    @Test
    public void nextRingOfOneOffAndRepeatAlarms() {
        // one-off: today while ahead, tomorrow once the minute has started, or its own date
        assertEquals("202612161031", next(10, "AM", 31, ""));
        assertEquals("202612171030", next(10, "AM", 30, ""));
        assertEquals("202612240700", next(7, "AM", 0, "20261224"));
        // 12 o'clock is stored as hour 0: 12 AM is 00, 12 PM is 12
        assertEquals("202612170005", next(0, "AM", 5, ""));
        assertEquals("202612161200", next(0, "PM", 0, ""));
        // repeat (0 = Mon .. 6 = Sun; today is Wednesday = 2), a stale one-off date is ignored
        assertEquals("202612161100", next(11, "AM", 0, "", 2, 4));
        assertEquals("202612180900", next(9, "AM", 0, "20260101", 2, 4));
        assertEquals("202612230900", next(9, "AM", 0, "", 2));
        assertEquals("202612211100", next(11, "AM", 0, "", 0));
        assertEquals("202612201100", next(11, "AM", 0, "", 6));
    }
}
