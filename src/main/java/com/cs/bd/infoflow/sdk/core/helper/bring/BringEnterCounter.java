/*
 * Singleton on the application context that keeps two values in its own preferences file: how
 * often the bring-enter dialog was closed and when it was last shown, in milliseconds. Both read 0
 * when never written, and with a last show time of 0 BringEnterHelper's interval check passes at
 * once. apply writes to disk in the background, while later reads already see the new value.
 */
package com.cs.bd.infoflow.sdk.core.helper.bring;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often the bring-enter dialog was closed, and when it was last shown.
 */
public class BringEnterCounter {
    private static volatile BringEnterCounter instance;
    private final SharedPreferences prefs;

    public static BringEnterCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (BringEnterCounter.class) {
                if (instance == null) {
                    instance = new BringEnterCounter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BringEnterCounter(Context context) {
        prefs = context.getSharedPreferences("cl_infoflow_bring", Context.MODE_PRIVATE);
    }

    public int getCloseCount() {
        return prefs.getInt("close_count", 0);
    }

    public void setCloseCount(int count) {
        prefs.edit().putInt("close_count", count).apply();
    }

    public long getLastShowTime() {
        return prefs.getLong("last_show_time", 0);
    }

    public void setLastShowTime(long time) {
        prefs.edit().putLong("last_show_time", time).apply();
    }
}
