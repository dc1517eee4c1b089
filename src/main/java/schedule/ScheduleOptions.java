package schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The times of day offered for the ad schedule, as stored by AppSettings ("HH:00").
 */
public class ScheduleOptions {
    public static final List<String> items;

    static {
        List<String> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            list.add(String.format("%02d:00", hour));
        }
        items = Collections.unmodifiableList(list);
    }
}
