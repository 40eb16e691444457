package com.cs.bd.infoflow.sdk.core.stats.report;

import com.cs.bd.infoflow.sdk.core.stats.InfoFlowStats;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;

/**
 * Reports an action on an item: its report data with the user group, source type, action, and
 * the two counts.
 */
public class ItemReportHelper {
    public static void report(String data, String group, int sourceType, int action, int count, int num) {
        InfoFlowStats.uploadItemReport(InfoFlowSdk.getAppContext(),
                data + ";group=" + group + ";src=" + sourceType + ";act=" + action + ";" + count + ";" + num);
    }
}
