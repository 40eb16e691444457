/*
 * Thin static wrapper that passes a tag and message to Android's debug and info log levels.
 */
package flow.frame.util;

import android.util.Log;

/**
 * Log of the flow.frame library.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
