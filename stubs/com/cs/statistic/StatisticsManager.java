// Stand-in for the CS statistics SDK (com.cs.statistic): records each upload in order and logs it; no network.
package com.cs.statistic;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static StatisticsManager sInstance;
    private final List<String> mUploads = new ArrayList<>();

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    /** Every upload so far, oldest first, as "logId|funId|data". */
    public synchronized List<String> getUploads() {
        return new ArrayList<>(mUploads);
    }

    public synchronized void uploadStaticData(int logId, int funId, String data) {
        String record = logId + "|" + funId + "|" + data;
        mUploads.add(record);
        Log.i(TAG, "upload " + record);
    }
}
