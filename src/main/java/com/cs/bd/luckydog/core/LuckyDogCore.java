/*
 * Process-wide singleton for the Lucky Dog features: init stores the context, params and a fresh
 * EarnRecordStore, and the event, user-id and screen calls rely on that. Server calls build an
 * ApiRequest and run it synchronously, returning the parsed bean or throwing, so callers keep them
 * off the main thread; checkAvailable alone moves to its own single-thread executor. Event calls
 * go through CustomEventManager, and a successful launch also records today's count and a
 * settlement in the earn store. Screens are started from the stored application context with
 * NEW_TASK added.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.activity.LuckyDogActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.Credits;
import com.cs.bd.luckydog.core.data.bean.SlotBean;
import com.cs.bd.luckydog.core.helper.earn.EarnRecordStore;
import com.cs.bd.luckydog.core.helper.earn.SettingRepo;
import com.cs.bd.luckydog.core.helper.event.CustomEventManager;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.api.ApiRequest;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.CustomEvent;
import com.cs.bd.luckydog.core.http.bean.CustomEventConfig;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.util.Logger;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's server role, run in LuckyDogService's process (reached as LuckyDogSdk.getInstance()).
 * It talks to the Lucky Dog server itself and opens the Lucky Dog screens; it never goes through
 * the AIDL client.
 */
public class LuckyDogCore {

    private static final LuckyDogCore INSTANCE = new LuckyDogCore();

    /**
     * A single background thread, so queued checkAvailable requests run one after another, never
     * in parallel.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because init may run on one thread while other threads read these fields.
     */
    private volatile Context mContext;
    private volatile SdkParams mParams;
    private volatile EarnRecordStore mEarnStore;
    private volatile String mStatisticsBuilder;

    public static LuckyDogCore getInstance() {
        return INSTANCE;
    }

    /** Takes the params and keeps them for a restart without params. */
    public synchronized void init(Application application, Context context, SdkParams params) {
        Logger.setEnable(params.isLogEnable());
        // The application context keeps the singleton from holding an Activity, and it is what
        // startActivity later uses.
        mContext = context.getApplicationContext();
        // Saved before mParams is set, so the params outlive the process and can be rebuilt later
        // through SettingRepo.
        SettingRepo.getInstance(mContext).saveParams(params);
        // Each init call makes a new store and replaces any earlier one.
        mEarnStore = new EarnRecordStore();
        // Assigned last, so isInitialized turns true only after the context, saved params and
        // store are in place.
        mParams = params;
    }

    public boolean isInitialized() {
        return mParams != null;
    }

    public boolean isSetup() {
        return mParams != null;
    }

    public SdkParams getParams() {
        return mParams;
    }

    public String getUserId() {
        // Needs init first, since the context comes from it.
        return SettingRepo.getInstance(mContext).getUserId();
    }

    /** Asks the server for the credits in the background; that it answers is what is checked. */
    public void checkAvailable() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are logged and swallowed, so callers get nothing back beyond the
                    // log.
                    Logger.info("LuckyDogCore", "checkAvailable: credits = ", getCreditsSync());
                } catch (Exception e) {
                    Logger.error("LuckyDogCore", "checkAvailable: ", e);
                }
            }
        });
    }

    public void requestCredits() {
        // Same as checkAvailable: the credits are fetched and logged, not returned.
        checkAvailable();
    }

    public void setStatisticsBuilder(String builderJson) {
        mStatisticsBuilder = builderJson;
    }

    /** Crashes on purpose, on the test server only, to try crash reporting. */
    public void loadTestCrash() {
        if (mParams != null && mParams.isTestServer()) {
            throw new RuntimeException("Lucky Dog test crash");
        }
    }

    /** Opens the slot screen for the entrance. */
    public void setSlotPossibility(SlotPossibility possibility) {
        // The possibility travels as its string form, and SlotActivity rebuilds it with
        // SlotPossibility.fromJson.
        startActivity(new Intent(mContext, SlotActivity.class)
                .putExtra(SlotActivity.EXTRA_POSSIBILITY, possibility.toString()));
    }

    public void launchLuckyDog() {
        startActivity(new Intent(mContext, LuckyDogActivity.class));
    }

    public void launchLuckyDogSilent(boolean isFromInfoFlow) {
        Logger.info("LuckyDogCore", "launchLuckyDogSilent: isFromInfoFlow = ", isFromInfoFlow);
        // The flag is only logged; the screen opened is the same one launchLuckyDog opens.
        launchLuckyDog();
    }

    private void startActivity(Intent intent) {
        // Before init there is no context, and the request is dropped without notice.
        if (mContext != null) {
            // NEW_TASK is required because an application context is not an Activity.
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The slot entrance of a scene: the event of that sequence with today's draws, or DISABLE with
     * the reason. Null before setup.
     */
    public SlotPossibility getSlotPossibility(int scene) {
        if (!isInitialized()) {
            return null;
        }
        CustomEventManager manager = CustomEventManager.getInstance(mContext);
        // Queried first for its message, which is passed on whether or not an event exists.
        CustomEventResult result = manager.queryEvent(scene);
        CustomEventConfig config = manager.getEvents().getData();
        // The scene serves as the key into the configured events; a missing config or a missing
        // entry gives DISABLE.
        CustomEvent event = config == null ? null : config.getEventArray().get(scene);
        if (event == null) {
            return new SlotPossibility(scene, SlotStrategy.DISABLE, result.getMsg());
        }
        // Today's launches for this scene go into the SlotBean so that it can check the event's
        // daily limit.
        int usedToday = mEarnStore.getEventCount(System.currentTimeMillis(), scene);
        return new SlotPossibility(scene, SlotStrategy.NORMAL, result.getMsg()).setBean(new SlotBean(event, usedToday));
    }

    public Credits getCreditsSync() throws Exception {
        // Blocks until the server answers, and may throw instead of returning.
        return new ApiRequest<Credits>(true, "/v1/credits", Credits.class).requestSync();
    }

    public CustomEventResult queryEventSync(int sequence) {
        if (!isInitialized()) {
            // Before init this returns a result carrying the not-setup message rather than
            // throwing.
            return notSetup(sequence);
        }
        return CustomEventManager.getInstance(mContext).queryEvent(sequence);
    }

    /** Queries with the config fetched again. */
    public CustomEventResult requestEventSync(int sequence) {
        if (!isInitialized()) {
            return notSetup(sequence);
        }
        // reset must come before queryEvent; both use the same manager instance.
        CustomEventManager.getInstance(mContext).reset();
        return CustomEventManager.getInstance(mContext).queryEvent(sequence);
    }

    public CustomEventResult launchEventSync(int sequence) {
        if (!isInitialized()) {
            return notSetup(sequence);
        }
        // Launch results pass through record, so successful draws are counted.
        return record(CustomEventManager.getInstance(mContext).launchEvent(sequence), sequence);
    }

    public CustomEventResult launchSingleEventSync(int sequence) {
        if (!isInitialized()) {
            return notSetup(sequence);
        }
        return record(CustomEventManager.getInstance(mContext).launchSingleEvent(sequence), sequence);
    }

    private CustomEventResult notSetup(int sequence) {
        // Needs no context, so it can be built before init.
        return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null, null);
    }

    /** Counts a won draw for today and records its settlement. */
    private CustomEventResult record(CustomEventResult result, int sequence) {
        // Failed launches leave both counts unchanged.
        if (result.isSuccess()) {
            // Timestamped now, so the store counts it toward today, which getSlotPossibility reads
            // back.
            mEarnStore.saveEventCountRecord(System.currentTimeMillis(), sequence);
            // One settlement for each successful launch.
            mEarnStore.addSettlementRecords(1);
        }
        return result;
    }

    public Currency getCurrencySync() throws Exception {
        return new ApiRequest<Currency>(true, "/v1/currency", Currency.class).requestSync();
    }

    public List<JsonObject> getGoodsSync(int goodsStyle) throws Exception {
        // The TypeToken keeps the generic list type for parsing, which a plain Class cannot
        // express.
        return new ApiRequest<List<JsonObject>>(true, "/v1/goods", new TypeToken<List<JsonObject>>() {
        }.getType()).with("style", goodsStyle).requestSync();
    }

    public RedeemRespV2 onRedeemSync(RedeemParamsParcel params) throws Exception {
        // The goods id and account from the parcel are sent as request fields.
        return new ApiRequest<RedeemRespV2>(true, "/v1/redeem", RedeemRespV2.class)
                .with("goods_id", params.mGoodsId).with("account", params.mAccount).requestSync();
    }

    public List<JsonObject> getRedeemRecordSync() throws Exception {
        return new ApiRequest<List<JsonObject>>(true, "/v1/redeem/records", new TypeToken<List<JsonObject>>() {
        }.getType()).requestSync();
    }

    public GoodsRecovery getGoodsRecoverySync() throws Exception {
        return new ApiRequest<GoodsRecovery>(true, "/v1/goods/recovery", GoodsRecovery.class).requestSync();
    }

    public ConsumeResponse consumeSync(ConsumeParamsParcel params) throws Exception {
        // The point and reason from the parcel are sent as request fields.
        return new ApiRequest<ConsumeResponse>(true, "/v1/consume", ConsumeResponse.class)
                .with("point", params.mPoint).with("reason", params.mReason).requestSync();
    }
}
