/*
 * Hosts the Unity game as the app's main activity and wires platform services into its lifecycle.
 * onCreate builds a ModuleManager, wraps it in a MessageHub and registers channel handlers, then
 * starts ads, buy-channel setup and launch statistics. Pause, resume and activity results are
 * forwarded into the hub as numbered messages, and the public sendMessage/postMessage methods give
 * other callers the same hub. The launch source is read from the intent in onCreate and
 * onNewIntent and cached into preferences in onResume. onStop and onStart together detect a return
 * after more than a minute away.
 */
package com.fennedex.challenge.plus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fennedex.challenge.plus.luckydog.LuckyDogHelper;
import com.fennedex.challenge.plus.ad.AdManager;
import com.fennedex.challenge.plus.ad.AdMessageHandler;
import com.fennedex.challenge.plus.handlers.GdprUpdateHandler;
import com.fennedex.challenge.plus.handlers.MainMessageHandler;
import com.fennedex.challenge.plus.handlers.PlayTimeHandler;
import com.fennedex.challenge.plus.miniwindows.MiniWindowUtils;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.LaunchHelper;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.ModuleManager;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.weekly.WeekendEventHandler;
import com.fennedex.challenge.plus.wordbank.BillingMessageHandler;
import com.cs.bd.buychannel.BuyChannelApi;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ironsource.mediationsdk.IronSource;

import java.util.Map;

public class GameActivity extends UnityPlayerActivity {

    /**
     * Static so it can be read without an activity reference; set true in onResume and false in
     * onStop.
     */
    private static volatile Boolean resumed = false;
    /**
     * Static instance handle
     */
    static GameActivity instance = null;
    /**
     * Message handler
     */
    MessageHub handler;

    /**
     * Owns the registered channel handlers; it must exist before the MessageHub, which is built
     * around it, and it is released in onDestroy.
     */
    ModuleManager moduleManager;

    /**
     * Recording last time onStop is called
     */
    private long stopTime;

    /**
     * Whether onStop has been called
     */
    private boolean wasStopped;


    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LuckyDogHelper.logDebug("onCreate");
        // Published before anything else runs so code reached from the calls below can already
        // find the live activity.
        instance = this;
        GameApplication.upload19Statistics(getApplicationContext(), "GameActivity.onCreate");

        // Order matters: the hub is created from the module manager, and modules are registered
        // only after both exist.
        moduleManager = new ModuleManager(this, this);
        handler = MessageHub.create(this, moduleManager);
        registerModules();

        // The splash layout is shown before the slower SDK setup and statistics calls below.
        showSplash(R.layout.splash);
        initBuyChannel();
        // Records today as the last play date on every creation of the activity.
        PrefsManager.getInstance().put("last_play_date", LaunchHelper.currentDate());

        // A launch from a notification is reported with source "2", a launch from the mini window
        // with source "3". If the intent carries both, both pairs of events are uploaded.
        if (getIntent() != null) {
            if (getIntent().getAction() != null) {
                if (getIntent().getAction().equals("action.notification")) {
                    StatisticsUploader.getInstance(this)
                            .upload103Statistics("word_enter", "", 0, "2");
                    StatisticsUploader.getInstance(this)
                            .upload101Statistics("word_enter", "", "2", 0, true);
                }
            }
        }

        if (getIntent() != null) {
            if (getIntent().hasExtra("mini_window_intent_extra")) {
                StatisticsUploader.getInstance(this)
                        .upload103Statistics("word_enter", "", 0, "3");
                StatisticsUploader.getInstance(this)
                        .upload101Statistics("word_enter", "", "3", 0, true);
            }
        }
        // Reported as 1 only when Google Play services answer SUCCESS and the Play Store app is
        // also installed; otherwise it stays 0.
        int isGoogleInstalledAbility = 0;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                ConnectionResult.SUCCESS) {
            if (AppUtils2.isPlayStoreInstalled(this)) {
                isGoogleInstalledAbility = 1;
            }
        }
        StatisticsUploader.getInstance(this).upload103Statistics("googleplay_install", "",
                isGoogleInstalledAbility, "");
        // The completion callback only logs, for each mediation adapter, its name, description,
        // latency and state; nothing else waits on it.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap =
                                initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Log.d("MobileAds", String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d, state: %s",
                                    adapterClass, status.getDescription(), status.getLatency(),
                                    status.getInitializationState().toString()));
                        }
                    }
                }
        );
    }

    /**
     * Reads the install's buy-channel data and hands its channel and user type to the LuckyDog
     * setup.
     */
    private void initBuyChannel() {
        Log.d("LuckyDogSdk", "adsdk init: " + AdManager.sdkInitialized);
        com.cs.bd.buychannel.data.bean.BuyChannelBean
                buyChannelBean = BuyChannelApi.getBuyChannelBean(this);
        // The parsed string gives the fixed value 200.
        LuckyDogHelper.setupLuckyDog(this, Integer.parseInt("200"),
                buyChannelBean.getBuyChannel(), buyChannelBean.getUserType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which reads getIntent(), see the extras of
        // this new launch rather than the first one.
        setIntent(intent);
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("action.notification")) {
                    StatisticsUploader.getInstance(this)
                            .upload103Statistics("word_enter", "", 0, "2");
                    StatisticsUploader.getInstance(this)
                            .upload101Statistics("word_enter", "", "2", 0, true);
                }
            }
        }

        if (intent != null) {
            if (intent.hasExtra("mini_window_intent_extra")) {
                StatisticsUploader.getInstance(this)
                        .upload103Statistics("word_enter", "", 0, "3");
                StatisticsUploader.getInstance(this)
                        .upload101Statistics("word_enter", "", "3", 0, true);
            }
        }


    }

    @Override
    protected void onDestroy() {
        LuckyDogHelper.logDebug("---> onDestroy");
        // Tear-down runs before super.onDestroy: the static handle is cleared, modules and hub are
        // released, and the statistics singleton is reset so a new activity gets a fresh one.
        instance = null;
        moduleManager.release();
        MessageHub.release(this);
        StatisticsUploader.resetInstance();
        // Schedules the process to end 500 ms later, so closing this activity ends the app.
        GameApplication.killProcessDelayed(this, 500L);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are reapplied each time focus comes back, and only while the inherited
        // fullScreen flag is set. They need API 19 (KITKAT) or newer.
        if (hasFocus && fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    private WindowManager windowManager;
    private View guideView;

    @Override
    protected void afterOverlayPermissionRequest() {
        // Shows a small non-focusable overlay window outside the activity layout. It is removed by
        // a tap, after 4000 ms, or when result code 101 arrives, whichever comes first.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        guideView = View.inflate(this, R.layout.dialog_guide_permission, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        windowManager.addView(guideView, params);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuideDialog();
            }
        });
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuideDialog();
            }
        }, 4000);
    }

    /**
     * Null-guarded and clears guideView after removal, so the tap, the timeout and
     * onActivityResult can all call it and only the first call removes the view.
     */
    private void hideGuideDialog() {
        if (windowManager != null && guideView != null) {
            windowManager.removeView(guideView);
            guideView = null;
        }
    }

    /**
     * Called when activity is paused
     */
    @Override
    protected void onPause() {
        // Hub message 12 is sent before the superclass pauses, and 13 after the superclass
        // resumes.
        handler.sendEmptyMessage(12);
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires only after a real stop. For example, stopping and returning 90 s later gives 90000
        // > 60000, so message 4314 goes to Unity's AdManager; returning after 30 s does not. On
        // first start wasStopped is false, so nothing is sent.
        if (wasStopped == true && System.currentTimeMillis() - stopTime > 1000 * 60) {
            sendUnityMessage("AdManager", "HandleMessage", 4314, 0, 0, null);
        }

    }

    @Override
    protected void onResume() {
        synchronized (resumed) {
            resumed = true;
        }
        super.onResume();
        handler.sendEmptyMessage(13);

        Intent intent = getIntent();
        // Consumes a mini-window launch. Its kind is stored under "mini_window_return_cache", and
        // the reward coin count, default 0, is always stored alongside it.
        if (intent.hasExtra("mini_window_intent_extra")) {
            MiniWindowUtils.log("getStringExtra = " + intent.getStringExtra("mini_window_intent_extra"));
            // Only the three listed values write the return cache. Any other value leaves the
            // previous cache entry as it was, but the coin count below is still written.
            switch (intent.getStringExtra("mini_window_intent_extra")) {
                case "mini_window_game_get_reward":
                    MiniWindowUtils.log("getExtras = " + intent.getExtras());
                    PrefsManager.getInstance().put("mini_window_return_cache", "mini_window_game_get_reward");
                    break;
                case "mini_window_game_get_answer":
                    PrefsManager.getInstance().put("mini_window_return_cache", "mini_window_game_get_answer");
                    break;
                case "mini_window_notification":
                    PrefsManager.getInstance().put("mini_window_return_cache", "mini_window_notification");
                    break;
            }
            PrefsManager.getInstance().put("mini_window_reward_coins_cache",
                    intent.getIntExtra("window_intent_intent_reward_coin", 0));
            // Removing the extra makes a later onResume with the same intent skip this block, so
            // the caches are written once per launch.
            intent.removeExtra("mini_window_intent_extra");
        }
        IronSource.onResume(this);
        LuckyDogHelper.fetchCredits(this, null);
    }

    @Override
    protected void onStop() {
        synchronized (resumed) {
            resumed = false;
        }
        // Saved for onStart, which compares the restart time against this stop time.
        wasStopped = true;
        stopTime = System.currentTimeMillis();
        Log.d(GameActivity.class.getSimpleName(), "onDestroy: word_quit");
        super.onStop();
    }

    /**
     * Forwards the activity result to the message handlers
     *
     * @param requestCode incoming request code
     * @param resultCode  resultCode returned by remote
     * @param data        intent returned by remote
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the hub on channel 14 with request code, result code and
        // data. Request code 101 also closes the overlay guide.
        sendMessage(14, requestCode, resultCode, data);
        if (requestCode == 101) {
            hideGuideDialog();
        }
    }

    @Keep
    public void sendMessage(int channel, int params1, int params2) {
        handler.sendChannelMessage(channel, params1, params2);
    }

    @Keep
    public void sendMessage(int channel, int params1, int params2, Object object) {
        handler.sendChannelMessage(channel, params1, params2, object);
    }

    /**
     * The post variants pass an extra time value on to the hub along with channel, parameters and
     * optional object.
     */
    @Keep
    public void postMessage(int channel, int params1, int params2, long time) {
        handler.postChannelMessage(channel, params1, params2, time);
    }

    @Keep
    public void postMessage(int channel, int params1, int params2, Object object, long time) {
        handler.postChannelMessage(channel, params1, params2, object, time);
    }

    /**
     * Each handler is registered with a pair of channel bounds. The nonzero ranges shown are
     * 4000–4100, 4100–4300, 4300–4400, 4400–4500 and 4600–4700; they meet only at their ends, and
     * 4500–4600 is left unassigned.
     */
    private void registerModules() {
        moduleManager.register(new GdprUpdateHandler(), 4400, 4500);
        moduleManager.register(new BillingMessageHandler(), 4000, 4100);
        moduleManager.register(new MainMessageHandler(), 4100, 4300);
        moduleManager.register(new AdMessageHandler(), 4300, 4400);
        // Registered with both bounds set to 0, unlike every other module.
        moduleManager.register(new PlayTimeHandler(), 0, 0);
        moduleManager.register(new WeekendEventHandler(), 4600, 4700);

    }
}
