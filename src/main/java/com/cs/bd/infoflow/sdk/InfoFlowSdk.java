/*
 * Keeps the process-wide SDK state: a lazily created singleton bound to the application context,
 * the host's config, and flags the host sets. setup stores the config, switches debug logging as
 * the config says, starts a background fetch of the server config through ConfigHelper and asks
 * InfoCategory to load every category's cache. isAvailable needs both a finished setup and the
 * enable flag. openInfoFlow checks it and then starts the main screen with the entrance mode from
 * ConfigHelper. getAppContext gives null until getInstance has run once.
 */
package com.cs.bd.infoflow.sdk;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.InfoflowConfig;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowMainActivity;
import com.cs.bd.infoflow.sdk.core.helper.BackActivityCallback;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;

/**
 * The SDK's entry. The host sets it up with an InfoflowConfig, which fetches the server config and
 * fills the category caches; it is available once set up and enabled.
 */
public class InfoFlowSdk {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile InfoFlowSdk instance;
    private final Context context;
    private InfoflowConfig config;
    private boolean enable = true;
    private boolean useManualShow;
    private boolean bringEnterEnable;
    private boolean hasNews;
    private BackActivityCallback backActivityCallback;

    public static InfoFlowSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (InfoFlowSdk.class) {
                if (instance == null) {
                    // Only the first caller's context is used, reduced to the application context
                    // so the singleton never holds an activity; contexts passed later are ignored.
                    instance = new InfoFlowSdk(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private InfoFlowSdk(Context context) {
        this.context = context;
    }

    public static Context getAppContext() {
        // Static so code without a context at hand, such as ItemReportHelper, can reach one.
        return instance != null ? instance.context : null;
    }

    public boolean isInitialized() {
        // Nothing sets the config back to null, so once set up the SDK stays initialized.
        return config != null;
    }

    /**
     * A later call replaces the config, e.g. with a new buy channel.
     */
    public void setup(InfoflowConfig config) {
        this.config = config;
        // config must not be null, since its fields are read here. Logging is switched first so
        // the next line is already logged.
        DebugLog.setEnable(config.logEnable);
        DebugLog.d("InfoFlowSdk", "setup: ", config);
        // The fetch runs on its own thread, so right after setup getEntranceMode may still answer
        // from the stored or default config.
        ConfigHelper.getInstance(context).refresh();
        InfoCategory.requestAllCache(context);
    }

    public int getStatisticsProductId() {
        // 0 before setup, and InfoFlowStats then uploads 0 as the product id.
        return config != null ? config.statisticsProductId : 0;
    }

    public boolean isAvailable() {
        // enable starts true, so availability depends only on setup unless the host turns it off.
        return isInitialized() && enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setUseManualShow(boolean useManualShow) {
        this.useManualShow = useManualShow;
    }

    public void setBringEnterEnable(boolean bringEnterEnable) {
        this.bringEnterEnable = bringEnterEnable;
    }

    public boolean isBringEnterEnable() {
        return bringEnterEnable;
    }

    public void setBackActivityCallback(BackActivityCallback callback) {
        this.backActivityCallback = callback;
    }

    public BackActivityCallback getBackActivityCallback() {
        return backActivityCallback;
    }

    public void setHasNews(boolean hasNews) {
        this.hasNews = hasNews;
    }

    /**
     * Opens the main screen, entered the way the config's entrance mode says.
     */
    public void openInfoFlow(Activity activity) {
        // Does nothing when not available; the entrance mode is -1 until a server config has
        // arrived.
        if (isAvailable()) {
            InfoFlowMainActivity.start(activity, ConfigHelper.getInstance(activity).getEntranceMode());
        }
    }
}
