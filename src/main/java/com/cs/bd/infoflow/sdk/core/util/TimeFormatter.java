package com.cs.bd.infoflow.sdk.core.util;

import java.util.Locale;

public class TimeFormatter {
    /**
     * m:ss, or h:mm:ss from an hour up; negative durations show as 0:00.
     */
    public static String formatDuration(long ms) {
        long seconds = Math.max(0, ms / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}
