/*
 * Wraps the LuckyDog SDK in static helpers. setupLuckyDog configures the SDK from resources and
 * preferences, and the slot methods check and open entrance 1. fetchCredits copies the SDK's cash
 * and points into preferences, where getCash and getPoint read them without calling the SDK. The
 * install time comes from the same preference key that AdManager.setClientParams reads.
 */
package com.fennedex.challenge.plus.luckydog;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.SdkParams;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.data.bean.Credits;
import flow.frame.util.function.AdSlotBuilderHolder;

public class LuckyDogHelper {
    /**
     * Time of the last showSlot call that passed the one-second guard, shared by all callers.
     */
    private static long lastShowTime = 0;

    public static void setupLuckyDog(Context context, int channel, String buyChannel, int userFrom) {
        String commerceCid = context.getString(R.string.cfg_commerce_cid);
        String commerceDataChannel = context.getString(R.string.cfg_commerce_data_channel);
        int statisticsProductId = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);
        // Defaults to 0 when the preference was never written.
        long luckyDogInstallTime = PrefsManager.getInstance().getLong("long_abtest_upgrade_time", 0L);
        SdkParams params = new SdkParams()
                .setCid(commerceCid)
                .setChannel(channel)
                .setDataChannel(commerceDataChannel)
                .setStatisticsProductId(statisticsProductId)
                .setBuyChannel(buyChannel)
                .setInstallTimestamp(luckyDogInstallTime)
                .setUserFrom(Integer.valueOf(userFrom))
                .setLogEnable(false)
                .setTestServer(false)
                .setHelpInit(false)
                .setApiKey("YOUR_LUCKY_DOG_API_KEY")
                .setApiSecret("YOUR_LUCKY_DOG_API_SECRET");
        LuckyDogSdk.getInstance(context).setup(params);
    }

    public static boolean isReady(Context context) {
        logDebug("isReady");
        return LuckyDogSdk.getInstance(context).isReady();
    }

    public static boolean isSlotReady(Context context) {
        try {
            SlotPossibility entrance
                    = LuckyDogSdk.getInstance(context).getSlotPossibility(1);
            // The log line itself throws if the SDK returns a null entrance; the catch below turns
            // that into false.
            logDebug("isSlotReady" + " , entrance = " + entrance + " , entrance.isAvailable() = " + entrance.isAvailable());
            // Both conditions are required here, while showSlot opens the entrance when isAvailable() alone
            // is true.
            if (entrance.isAvailable() && !entrance.isDisabled()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean showSlot(Context context) {
        boolean success = false;
        final long currentTime = System.currentTimeMillis();
        // Calls closer than 1000 ms apart are refused: after a call at t, one at t + 400 ms
        // returns false and one at t + 1000 ms goes ahead. The timestamp is updated before the
        // entrance check, so an unavailable entrance still starts a new window.
        if (currentTime - lastShowTime < 1000) {
            return false;
        }
        lastShowTime = System.currentTimeMillis();

        logDebug("showSlot");
        try {
            SlotPossibility entrance
                    = LuckyDogSdk.getInstance(context).getSlotPossibility(1);
            if (entrance.isAvailable()) {
                logDebug("老虎机入口可用，立即打开");
                // isDisabled only affects logging here; the entrance is opened whenever
                // isAvailable is true.
                if (!entrance.isDisabled()) {
                    logDebug("用户还没有耗尽当天的老虎机转动次数");
                }
                LuckyDogSdk.getInstance(context).triggerEntrance(entrance);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public static void showDetail(Context context) {
        logDebug("showDetail");
        LuckyDogSdk.getInstance(context).openActivity();
    }

    /**
     * Cached values from the last successful fetchCredits, or 0 before any.
     */
    public static synchronized float getCash() {
        return PrefsManager.getInstance().getFloat("lucky_dog_cash", 0f);
    }

    public static synchronized int getPoint() {
        return PrefsManager.getInstance().getInt("lucky_dog_point", 0);
    }

    public static void fetchCredits(Context context, @Nullable final LuckyDogCallback callback) {
        // Does nothing, and never calls the callback, when the SDK is not ready.
        if (!isReady(context)) {
            return;
        }
        LuckyDogSdk.getInstance(context).getCredits(new AdSlotBuilderHolder<Credits>() {
            @Override
            public void onCall(Credits credits) {
                // A null result leaves the stored values alone and skips the callback.
                if (credits == null) {
                    return;
                }
                // The cash arrives as a string; one that is not a number makes parseFloat throw
                // inside this callback before anything is saved.
                PrefsManager.getInstance().putFloat("lucky_dog_cash", Float.parseFloat(credits.getCash()));
                PrefsManager.getInstance().putInt("lucky_dog_point", credits.getPoint());
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public static void logDebug(String log) {
    }
}
