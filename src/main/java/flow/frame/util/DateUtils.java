/*
 * Compares timestamps by calendar day in the default time zone.
 */
package flow.frame.util;

import java.util.Calendar;

public class DateUtils {
    /** The start of the local day that holds the timestamp. */
    public static long getDayStamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Times ten minutes apart across local midnight count as different days; 00:00 and 23:59 of
     * one day do not.
     */
    public static boolean isDifferentDay(long first, long second) {
        return getDayStamp(first) != getDayStamp(second);
    }
}
