/*
 * Uploads SDK events through StatisticsManager under log id 103, each as one "||"-joined line of
 * product id, operation, target and value.
 */
package com.cs.bd.infoflow.sdk.core.stats;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.statistic.StatisticsManager;

/**
 * The SDK's statistics: each upload is "||"-joined as product id, operation, sender or entry, and
 * the int value, under log id 103 and the product id from the config.
 */
public class InfoFlowStats {
    private static final int LOG_ID = 103;

    private static void upload(Context context, String operation, String target, String value) {
        // 0 before setup, and that 0 is also passed as the product id argument.
        int productId = InfoFlowSdk.getInstance(context).getStatisticsProductId();
        String[] values = {String.valueOf(productId), operation, target, value};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Null or empty parts become empty but keep their separators: with product id 7,
            // uploadItemClick(context, "funny", 3) gives "7||item_click||funny||3" and uploadLike
            // gives "7||like||||".
            sb.append(i > 0 ? "||" : "").append(TextUtils.isEmpty(values[i]) ? "" : values[i]);
        }
        StatisticsManager.getInstance(context).uploadStaticData(LOG_ID, productId, sb.toString());
    }

    public static void uploadTabShow(Context context, String sender) {
        upload(context, "tab_show", sender, null);
    }

    public static void uploadItemClick(Context context, String sender, int position) {
        upload(context, "item_click", sender, String.valueOf(position));
    }

    public static void uploadLike(Context context) {
        upload(context, "like", null, null);
    }

    public static void uploadBringEnterShow(Context context, String entry, int value) {
        upload(context, "bring_show", entry, String.valueOf(value));
    }

    public static void uploadBringEnterClick(Context context, String entry, int value) {
        upload(context, "bring_click", entry, String.valueOf(value));
    }

    public static void uploadBringEnterClose(Context context, String entry, int value) {
        upload(context, "bring_close", entry, String.valueOf(value));
    }

    public static void uploadItemReport(Context context, String data) {
        upload(context, "item_report", data, null);
    }
}
