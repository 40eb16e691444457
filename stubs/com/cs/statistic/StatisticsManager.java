// Stand-in for the statistics SDK (com.cs.statistic): records each upload in order and logs it under the tag
// "StatisticsManager" (uploads as "<log id>|<function id>|<data>", basic info as "19|..."); no network.
package com.cs.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static StatisticsManager sInstance;
    private static String[] basicInfo;
    private final List<String> mUploads = new ArrayList<>();
    private boolean logEnable;

    /** Package name, channel, (unused) and the authority of the SDK's provider. */
    public static void initBasicInfo(String packageName, String channel, String unused, String providerAuthority) {
        basicInfo = new String[]{packageName, channel, unused, providerAuthority};
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    /** The id this device uploads under, made once and kept. */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistic_sdk", Context.MODE_PRIVATE);
        if (!sp.contains("user_id")) {
            sp.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
        return sp.getString("user_id", "");
    }

    /** Every upload so far, oldest first. */
    public synchronized List<String> getUploads() {
        return new ArrayList<>(mUploads);
    }

    public void enableLog(boolean enable) {
        logEnable = enable;
    }

    public void destory() {
        synchronized (StatisticsManager.class) {
            sInstance = null;
        }
    }

    public void uploadStaticData(int logId, int funId, String data) {
        record(logId + "|" + funId + "|" + data);
    }

    public void uploadStaticDataForOptions(int logId, int funId, String data, Object callback, OptionBean option) {
        record(logId + "|" + funId + "|" + data);
    }

    public void upLoadBasicInfoStaticData(String channel, boolean a, boolean b, String abTestId, boolean firstDay, String data) {
        record("19|" + channel + "||" + abTestId + "||" + (firstDay ? 1 : 0) + "||" + data);
    }

    public void upLoadStaticData(String data) {
        record(data);
    }

    private synchronized void record(String upload) {
        if (basicInfo == null) {
            Log.w(TAG, "upload before initBasicInfo: " + upload);
        }
        mUploads.add(upload);
        Log.i(TAG, upload);
    }
}
