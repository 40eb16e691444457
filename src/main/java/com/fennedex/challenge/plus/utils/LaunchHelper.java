package com.fennedex.challenge.plus.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Launch bookkeeping and the date arithmetic of the daily alarms.
 */
public class LaunchHelper {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Records the first launch time once; A/B tests, ads and Lucky Dog read it as the install time.
     */
    public static void initLaunch(Context context) {
        PrefsManager prefs = PrefsManager.getInstance();
        if (!prefs.contains("long_abtest_upgrade_time")) {
            prefs.putLong("long_abtest_upgrade_time", System.currentTimeMillis());
        }
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Milliseconds from now until the next time the clock shows hour:00 (tomorrow once it is past).
     */
    public static long getDelayUntilHour(int hour) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }

    /**
     * True while this app's process is the foreground process.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Whole days between two times, in either order.
     */
    public static int getDaysBetween(long time1, long time2) {
        return (int) (Math.abs(time1 - time2) / DAY_MS);
    }
}
