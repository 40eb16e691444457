package com.fennedex.challenge.plus.statistics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {

    public static String formatCurrentTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Changes the process-wide default zone to GMT+8. The formatter built below, and later
        // default-zone users, use it.
        TimeZone tzone = TimeZone.getTimeZone("GMT+8:00");
        TimeZone.setDefault(tzone);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(calendar.getTime());
    }

}
