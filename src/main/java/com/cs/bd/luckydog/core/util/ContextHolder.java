package com.cs.bd.luckydog.core.util;

import android.content.Context;

/**
 * The application context of the process, for code that is handed none.
 */
public class ContextHolder {
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
