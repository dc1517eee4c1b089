package app.reward.quiz;

import java.text.SimpleDateFormat;

public final class DateUtil {
    private DateUtil() {
    }

    /** Time from one "yyyyMMddHHmmss" stamp to another as {days, hours, minutes}. */
    public static long[] getDiff(String from, String to) throws java.text.ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long minutes = (format.parse(to).getTime() - format.parse(from).getTime()) / 60000L;
        return new long[]{minutes / 1440, minutes / 60 % 24, minutes % 60};
    }
}
