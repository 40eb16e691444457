/*
 * Thin wrapper over android.util.Log. The d output depends on a global flag, while info, warn and
 * the two error methods always log.
 */
package com.cs.bd.luckydog.core.util;

import android.util.Log;

/**
 * Lucky Dog's log. d and info join their parts into one line; d only while enabled.
 */
public class Logger {
    /**
     * Volatile, so a setEnable call made on one thread is seen by d() calls on other threads.
     */
    private static volatile boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, Object... parts) {
        if (sEnable) {
            // The parts are joined only when logging is enabled, so a disabled call builds no
            // string.
            Log.d(tag, join(parts));
        }
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * Parts are appended with no separator and null appears as "null"; for example, d(tag, "id=",
     * 5) logs "id=5".
     */
    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
