package com.cs.bd.infoflow.sdk.core.util;

import android.util.Log;

/**
 * Debug logging of the SDK, on when the config asks for it.
 */
public class DebugLog {
    private static boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, Object... parts) {
        if (sEnable) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                sb.append(part);
            }
            Log.d(tag, sb.toString());
        }
    }
}
