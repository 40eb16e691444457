// Stand-in for the CS commerce utility library's LogUtils: joins the parts and logs them.
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Log.d(tag, sb.toString());
    }
}
