// Stand-in for the Firebase wrapper's logger (com.base.firebasesdk.util).
package com.base.firebasesdk.util;

import android.util.Log;

public class LogUtils {
    public static void log(String message) {
        Log.d("FirebaseSdk", message);
    }
}
