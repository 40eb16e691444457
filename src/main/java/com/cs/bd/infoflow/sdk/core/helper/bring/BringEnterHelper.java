package com.cs.bd.infoflow.sdk.core.helper.bring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.bd.infoflow.sdk.core.activity.base.ActivityUtils;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;

import java.util.concurrent.TimeUnit;

/**
 * The bring-enter (归巢) dialog takes the user back to the host's activity. It shows when the host
 * switched it on, named that activity, the config has a banner, and the configured hours have
 * passed since the last showing.
 */
public class BringEnterHelper {
    private final Context context;

    public BringEnterHelper(Context context) {
        this.context = context;
    }

    public boolean shouldShow() {
        InfoFlowSdk sdk = InfoFlowSdk.getInstance(context);
        ConfigHelper config = ConfigHelper.getInstance(context);
        long interval = TimeUnit.HOURS.toMillis(config.getBringIntervalHours());
        return sdk.isBringEnterEnable() && sdk.getBackActivityCallback() != null && config.getBringMaterial() != null
                && System.currentTimeMillis() - BringEnterCounter.getInstance(context).getLastShowTime() >= interval;
    }

    public void handleEnter() {
        Activity activity = ActivityUtils.findActivity(context);
        String name = InfoFlowSdk.getInstance(context).getBackActivityCallback().getBackActivity(activity);
        Intent intent = new Intent().setClassName(context, name);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }
}
