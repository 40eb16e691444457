// Stand-in for the statistics SDK (com.cs.statistic): records each upload, in order, in the log under the tag
// "StatisticsManager" as "<function id>|<data>"; no network.
package com.cs.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;

import java.util.UUID;

public class StatisticsManager {
    private static StatisticsManager instance;
    private static String[] basicInfo;
    private final Context context;
    private boolean logEnable;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Package name, channel, (unused) and the authority of the SDK's provider. */
    public static void initBasicInfo(String packageName, String channel, String unused, String providerAuthority) {
        basicInfo = new String[]{packageName, channel, unused, providerAuthority};
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    /** The id this device uploads under, made once and kept. */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistic_sdk", Context.MODE_PRIVATE);
        if (!sp.contains("user_id")) {
            sp.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
        return sp.getString("user_id", "");
    }

    public void enableLog(boolean enable) {
        logEnable = enable;
    }

    public void destory() {
        synchronized (StatisticsManager.class) {
            instance = null;
        }
    }

    public void uploadStaticData(int funId, int optionId, String data) {
        record(funId, data);
    }

    public void uploadStaticDataForOptions(int funId, int optionId, String data, Object callback, OptionBean option) {
        record(funId, data);
    }

    public void upLoadBasicInfoStaticData(String channel, boolean a, boolean b, String abTestId, boolean firstDay, String data) {
        record(19, channel + "||" + abTestId + "||" + (firstDay ? 1 : 0) + "||" + data);
    }

    public void upLoadStaticData(String data) {
        record(Integer.parseInt(data.substring(0, data.indexOf("||"))), data);
    }

    private synchronized void record(int funId, String data) {
        if (basicInfo == null) {
            Log.w("StatisticsManager", "upload before initBasicInfo: " + funId);
        }
        Log.i("StatisticsManager", funId + "|" + data);
    }
}
