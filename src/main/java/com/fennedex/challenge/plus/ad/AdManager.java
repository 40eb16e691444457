/*
 * Keeps one AdManager per process. It owns an AdSlotLoader for each slot id, creates loaders
 * lazily, and forwards load, show and dismiss requests to them while enabled is true. Static
 * methods set up the ad SDK once and keep the advertising id in a static field, so
 * setAdvertisingId may run before or after initSdk. Full-screen shows for slots 7790 and 7563
 * share one 60-second cooldown, and slot 7789 has its own. Each show of slots 7563, 7788, 7789 and
 * 7790 that passes the cooldown is reported as an ad_full_trigger statistic before the loader is
 * asked to show.
 */
package com.fennedex.challenge.plus.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.statistic.StatisticsManager;

public class AdManager {
    private static AdManager instance;
    private Context context;
    /**
     * Starts at 61 seconds after the epoch, so the first check sees a gap of decades, far above
     * the 60,000 ms limit, and lets the first show through.
     */
    private long lastFullShowTime = 61 * 1000;
    private long lastBackGameShowTime = 61 * 1000;
    private boolean enabled = true;

    public static boolean showDebugToast;

    private static volatile String googleAdId;
    public static volatile boolean sdkInitialized;

    /**
     * Keyed by slot id; a loader stays here for the life of this instance and is reused by every
     * later call for that slot.
     */
    private SparseArray<AdSlotLoader> slotLoaders = new SparseArray<>();

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Runs at most once because the flag is set only after initSDK returns. A null context leaves
     * the flag unset, so a later call can try again.
     */
    public static synchronized void initSdk(Context context) {
        if (sdkInitialized || context == null) return;
        AdSdkApi.setEnableLog(false);
        // An id already stored by setAdvertisingId is used in preference to asking
        // GameApplication.
        if (googleAdId == null) googleAdId = GameApplication.retrieveAdId(context);
        AdSdkApi.initSDK(context, context.getPackageName(),
                StatisticsManager.getUserId(context.getApplicationContext()), googleAdId, "200", null);
        sdkInitialized = true;
    }

    /**
     * Ignores ids that fail the validity check, are empty, or equal the stored one. If the SDK is
     * not up yet, the new id is only stored, and initSdk passes it on later.
     */
    public static synchronized void setAdvertisingId(Context context, String advertisingId) {
        if (!GameApplication.isValidAdId(advertisingId) || TextUtils.isEmpty(advertisingId) || advertisingId.equals(googleAdId))
            return;
        googleAdId = advertisingId;
        if (sdkInitialized) AdSdkApi.setGoogleAdvertisingId(context, googleAdId);
    }

    /**
     * userFrom must be non-null, since toString is called on it; the install time defaults to 0
     * when the preference has never been written.
     */
    public static void setClientParams(Context context, String userChannel, Integer userFrom) {
        long luckyDogInstallTime = PrefsManager.getInstance().getLong("long_abtest_upgrade_time", 0L);
        ClientParams clientParams = new ClientParams(userChannel, luckyDogInstallTime, GameApplication.isNewUser());
        clientParams.setUseFrom(userFrom.toString());
        AdSdkApi.setClientParams(context, clientParams);
    }

    /**
     * Only the context of the first call is kept. Later calls return the same instance whatever
     * context they pass, until reset clears it.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Slot key 2 and request type 0 are used for every slot loaded here. startLoad restarts the
     * loader's state each time, even if an ad was already loaded.
     */
    public void loadAd(int slotId) {
        if (!enabled) {
            return;
        }
        AdSlotLoader slotLoader = slotLoaders.get(slotId);
        if (slotLoader == null) {
            slotLoader = new AdSlotLoader(context, slotId, 2);
            slotLoaders.put(slotId, slotLoader);
        }
        slotLoader.startLoad(0);
    }

    public void showFullScreenAd(int slotId, int slotPosition) {
        if (!enabled) {
            return;
        }
        if (!canShowFullScreen(slotId)) {
            return;
        }
        // The cooldown clock is stamped before the loader lookup, so a call that finds no loader,
        // and therefore only starts a load, still starts a new 60-second wait.
        if (slotId == 7790 || slotId == 7563) {
            //每次获取点击的时间
            lastFullShowTime = System.currentTimeMillis();
        } else if (slotId == 7789) {
            lastBackGameShowTime = System.currentTimeMillis();
        }
        switch (slotId) {
            case 7563:
                StatisticsUploader.getInstance(context).upload103Statistics("ad_full_trigger", "", "3");
                break;
            case 7788:
                StatisticsUploader.getInstance(context).upload103Statistics("ad_full_trigger", "", "5");
                break;
            case 7789:
                StatisticsUploader.getInstance(context).upload103Statistics("ad_full_trigger", "", "4");
                break;
            case 7790:
                StatisticsUploader.getInstance(context).upload103Statistics("ad_full_trigger", "", "2");
                break;
            default:
                break;
        }
        AdSlotLoader slotLoader = slotLoaders.get(slotId);
        // With no loader yet, nothing is shown on this call; a later call can show the ad once the
        // load finishes.
        if (slotLoader == null) {
            slotLoader = new AdSlotLoader(context, slotId, 2);
            slotLoaders.put(slotId, slotLoader);
            slotLoader.startLoad(0);
            return;
        }
        slotLoader.showAd(slotPosition);
    }

    public void dismissAd(int slotId) {
        if (!enabled) {
            return;
        }
        AdSlotLoader slotLoader = slotLoaders.get(slotId);
        if (slotLoader != null) {
            slotLoader.dispatchAdView();
        }
    }

    /**
     * Example: with the last full show at time t, a request for slot 7790 at t + 45 s sees 45,000
     * ms and is refused, while one at t + 60 s sees 60,000 ms and passes. Slots other than 7563,
     * 7789 and 7790 always pass.
     */
    private boolean canShowFullScreen(int slotId) {
        if (slotId == 7790 || slotId == 7563) {
            long now = System.currentTimeMillis();
            if (now - lastFullShowTime < 60 * 1000) {
                return false;
            }
        }
        Log.d("ad_sdk", "canShowFullscrean: lastShowFullScreenTimeBackGame = " + lastBackGameShowTime);
        if (slotId == 7789) {
            long now = System.currentTimeMillis();
            if (now - lastBackGameShowTime < 60 * 1000) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Works only when slot 7562 was loaded before. It removes the current ad view and reloads with
     * request type 1, and unlike the other methods it ignores the enabled flag.
     */
    public void showDefaultAd() {
        AdSlotLoader slotLoader = slotLoaders.get(7562);
        if (slotLoader != null) {
            slotLoader.dispatchAdView();
            slotLoader.startLoad(1);
        }
    }
}
