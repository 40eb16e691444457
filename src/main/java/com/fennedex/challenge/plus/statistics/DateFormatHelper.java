/*
 * Formats the current instant with a caller-supplied SimpleDateFormat pattern, in fixed GMT+8 and
 * the English locale, so names and digits don't follow the device language; each call builds its
 * own formatter.
 */
package com.fennedex.challenge.plus.statistics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {

    public static String formatCurrentTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Formats in GMT+8; the process's default zone stays the device's.
        TimeZone tzone = TimeZone.getTimeZone("GMT+8:00");
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(tzone);
        return format.format(calendar.getTime());
    }

}
