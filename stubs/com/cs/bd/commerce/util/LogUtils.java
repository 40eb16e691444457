// Stand-in for the commerce SDK's logger (com.cs.bd.commerce): writes to android.util.Log.
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
