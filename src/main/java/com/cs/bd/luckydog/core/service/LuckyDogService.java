/*
 * Runs the SDK inside its own Android service and lets other processes reach it in two ways. One
 * is a binder whose methods call LuckyDogSdk synchronously and return each result as a string. The
 * other is start intents, where an integer command chooses one SDK action. Each start first tries
 * to initialize the SDK, using the parameters in the intent or, failing that, saved settings, and
 * then runs the command. IntentBuilder writes the same extra keys that onStartCommand reads, so
 * both sides have to change together.
 */
package com.cs.bd.luckydog.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.AppParams;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.SdkParams;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.earn.SettingRepo;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.data.bean.Credits;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.util.ContextHolder;
import com.cs.bd.luckydog.core.util.Logger;

import java.util.List;

/**
 * Class Description: 礼品卡服务进程，用来提供AIDL服务
 */

public class LuckyDogService extends Service {

    /**
     * Extra keys are built from canonical class names; IntentBuilder.build and onStartCommand both
     * use these constants, so renaming a class changes a key on both sides at once.
     */
    private final static String EXTRA_CMD = LuckyDogService.class.getCanonicalName() + ".CMD";
    private final static String EXTRA_PARAMS = SdkParams.class.getCanonicalName();
    private final static String EXTRA_SLOT_POSSIBILITY = SlotPossibility.class.getCanonicalName();
    private final static String EXTRA_IS_FROM_INFO_FLOW =
            LuckyDogService.class.getCanonicalName() + ".IS_FROM_INFO_FLOW";

    /**
     * Each binder method returns its result's toString text, matching the String return types of
     * the interface. Where a failure is caught, the method returns null instead.
     */
    private final ILuckyDogService.LuckyDogServiceStub mBinder = new ILuckyDogService.LuckyDogServiceStub() {

        @Override
        public boolean isInitialized() throws RemoteException {
            return LuckyDogSdk.getInstance().isInitialized();
        }

        @Override
        public boolean isSetup() throws RemoteException {
            return LuckyDogSdk.getInstance().isSetup();
        }

        @Override
        public String getCreditsSync() throws RemoteException {
            Credits credits;
            // Any Throwable from the SDK is logged and becomes a null return, so the failure is
            // not thrown out of this binder method. The other data methods below follow the same
            // pattern.
            try {
                credits = LuckyDogSdk.getInstance().getCreditsSync();
            }
            catch (Throwable e) {
                credits = null;
                Logger.error("LuckyDogService", "getCreditsSync: ", e);
            }
            Logger.info("LuckyDogService", "getCreditsSync(), result = " + credits);
            if (credits != null) {
                return credits.toString();
            }

            return null;
        }

        @Override
        public String getSlotPossibility(int scene) throws RemoteException {
            SlotPossibility possibility = LuckyDogSdk.getInstance().getSlotPossibility(scene);
            // A null possibility is passed on as a null string.
            return possibility != null ? possibility.toString() : null;
        }

        @Override
        public String queryEventSync(int sequence) throws RemoteException {
            // The event calls have no catch and call toString on the result directly, so an
            // exception or a null result surfaces in the binder call instead of becoming null.
            return LuckyDogSdk.getInstance().queryEventSync(sequence).toString();
        }

        @Override
        public String launchSingleEventSync(int sequence) throws RemoteException {
            return LuckyDogSdk.getInstance().launchSingleEventSync(sequence).toString();
        }

        @Override
        public String launchEventSync(int sequence) throws RemoteException {
            return LuckyDogSdk.getInstance().launchEventSync(sequence).toString();
        }

        @Override
        public String requestEventSync(int sequence) throws RemoteException {
            return LuckyDogSdk.getInstance().requestEventSync(sequence).toString();
        }

        @Override
        public String getCurrencySync() throws RemoteException {
            Currency currency;
            try {
                currency = LuckyDogSdk.getInstance().getCurrencySync();
            }
            catch (Throwable e) {
                Logger.error("LuckyDogService", "getCurrencySync: ", e);
                currency = null;
            }
            Logger.info("LuckyDogService", "getCurrencySync(), currency = " + currency);
            if (currency != null) {
                return currency.toString();
            }

            return null;
        }

        @Override
        public String getGoodsSync(int goodsStyle) throws RemoteException {
            List goods;
            try {
                goods = LuckyDogSdk.getInstance().getGoodsSync(goodsStyle);
            }
            catch (Throwable e) {
                Logger.error("LuckyDogService", "getGoodsSync: ", e);
                goods = null;
            }
            Logger.info("LuckyDogService", "getGoodsSync(), goods = " + goods);
            if (goods != null) {
                return goods.toString();
            }

            return null;
        }

        @Override
        public String onRedeemSync(RedeemParamsParcel redeemParams) throws RemoteException {
            RedeemRespV2 redeemRespV2;
            try {
                redeemRespV2 = LuckyDogSdk.getInstance().onRedeemSync(redeemParams);
            }
            catch (Throwable e) {
                Logger.error("LuckyDogService", "onRedeemSync: ", e);
                redeemRespV2 = null;
            }
            Logger.info("LuckyDogService", "onRedeemSync(), redeemRespV2 = " + redeemRespV2);
            if (redeemRespV2 != null) {
                return redeemRespV2.toString();
            }

            return null;
        }

        @Override
        public String getRedeemRecordSync() throws RemoteException {

            List redeemRecords;
            try {
                redeemRecords = LuckyDogSdk.getInstance().getRedeemRecordSync();
            }
            catch (Throwable e) {
                redeemRecords = null;
                Logger.error("LuckyDogService", "getRedeemRecordSync: ", e);
            }
            Logger.info("LuckyDogService", "getRedeemRecordSync, redeemRecords = " + redeemRecords);
            if (redeemRecords != null) {
                return redeemRecords.toString();
            }

            return null;
        }

        @Override
        public String getGoodsRecoverySync() throws RemoteException {

            GoodsRecovery result;
            try {
                result = LuckyDogSdk.getInstance().getGoodsRecoverySync();
            }
            catch (Throwable e) {
                result = null;
                Logger.error("LuckyDogService", "getGoodsRecoverySync: ", e);
            }
            Logger.info("LuckyDogService", "getGoodsRecoverySync(), result = " + result);
            if (result != null) {
                return result.toString();
            }

            return null;
        }

        @Override
        public String consumeSync(ConsumeParamsParcel consumeParams) throws RemoteException {
            ConsumeResponse consumeResponse;
            try {
                consumeResponse = LuckyDogSdk.getInstance().consumeSync(consumeParams);
            }
            catch (Throwable e) {
                consumeResponse = null;
                Logger.error("LuckyDogService", "consumeSync: ", e);
            }
            Logger.info("LuckyDogService", "consumeSync(), consumeResponse = " + consumeResponse);
            if (consumeResponse != null) {
                return consumeResponse.toString();
            }

            return null;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("LuckyDogService", "onCreate: 礼品卡服务进程启动");
        // ContextHolder is set in onCreate, which runs before both onStartCommand and onBind.
        ContextHolder.init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup runs before the command, so a start intent that carries SdkParams initializes the
        // SDK before its command executes.
        processSetup(intent);

        // A null intent leaves cmd at -1, which falls to the default branch. That is why cases
        // that read the intent, such as 6, only run with a non-null intent.
        int cmd = -1;
        if (intent != null) {
            cmd = intent.getIntExtra(EXTRA_CMD, -1);
        }

        boolean isFromInfoFlow = false;

        if (intent != null) {
            isFromInfoFlow = intent.getBooleanExtra(EXTRA_IS_FROM_INFO_FLOW, false);
        }

        Logger.info("LuckyDogService", "onStartCommand: 接收到命令：", cmd, "， 当前初始化状态为：", LuckyDogSdk.getInstance().isInitialized());

        switch (cmd) {
            case 0:
                LuckyDogSdk.getInstance().checkAvailable();
                break;
            case 2:
                LuckyDogSdk.getInstance().loadTestCrash();
                break;
            case 3:
                LuckyDogSdk.getInstance().launchLuckyDog();
                break;
            case 4:
                LuckyDogSdk.getInstance().requestCredits();
                break;
            case 5:
                // isFromInfoFlow is false when the extra is absent or the intent is null.
                LuckyDogSdk.getInstance().launchLuckyDogSilent(isFromInfoFlow);
                break;
            case 1:
                // When parsing yields null, the command only logs and the SDK's slot possibility
                // is left unchanged.
                SlotPossibility slotPossibility = parseSlotPossibility(intent);
                if (slotPossibility != null) {
                    LuckyDogSdk.getInstance().setSlotPossibility(slotPossibility);
                }
                else {
                    Logger.info("LuckyDogService", "onStartCommand: 传入的 slotPossibility 为null");
                }
                break;
            case 6:
                // This is the literal key IntentBuilder.build writes; when the extra is absent,
                // getStringExtra returns null and null is passed on.
                String builderJson = intent.getStringExtra("statistics_builder_json");
                LuckyDogSdk.getInstance().setStatisticsBuilder(builderJson);
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void processSetup(Intent intent) {
        SdkParams sdkParams = null;
        String json = null;
        if (intent != null) {
            json = intent.getStringExtra(EXTRA_PARAMS);
        }
        // Parameters from the intent take priority over saved ones.
        if (!TextUtils.isEmpty(json)) {
            sdkParams = SdkParams.fromJson(json);
        }
        // Saved settings from SettingRepo are used only when the intent has no usable params and
        // the SDK reports it is not set up. If the SDK is already set up and the intent has no
        // params, nothing is initialized.
        if (sdkParams != null) {
            Logger.info("LuckyDogService", "processSetup: 成功解析Params参数");
        }
        else if (!LuckyDogSdk.getInstance().isSetup()) {
            Logger.info("LuckyDogService", "processSetup: 解析Params参数失败，读取已保存的配置");
            sdkParams = SettingRepo.getInstance(this).getParamsBuilder().build();
        }
        // init runs only while the SDK is not initialized, so later starts that carry new params
        // do not initialize it again.
        if (sdkParams != null && !LuckyDogSdk.getInstance().isInitialized()) {
            Logger.info("LuckyDogService", "processSetup: 执行 SDK 初始化");
            LuckyDogSdk.getInstance().init(getApplication(), getApplicationContext(), sdkParams);
        }
    }

    @Nullable
    private SlotPossibility parseSlotPossibility(Intent intent) {
        String json = null;
        if (intent != null) {
            json = intent.getStringExtra(EXTRA_SLOT_POSSIBILITY);
        }
        return SlotPossibility.fromJson(json);
    }

    /**
     * Builds start intents for this service. The command is always written, and params and slot
     * possibility only when set. The info-flow flag is always written, false unless set. The
     * statistics builder goes in as its toString text under the key that command 6 reads.
     */
    public static class IntentBuilder {
        public final int mCmd;
        public final Context mContext;

        private SdkParams mParams;
        private SlotPossibility mSlotPossibility;

        private boolean mIsFromInfoFlow;

        private AppParams.AppParamsBuilder mStatisticsBuilder;

        public IntentBuilder(Context context, int cmd) {
            mContext = context;
            mCmd = cmd;
        }

        public IntentBuilder setParams(SdkParams params) {
            mParams = params;
            return this;
        }

        public IntentBuilder setSlotPossibility(SlotPossibility slotPossibility) {
            mSlotPossibility = slotPossibility;
            return this;
        }

        public IntentBuilder setIsFromInfoFlow(boolean isFromInfoFlow) {
            mIsFromInfoFlow = isFromInfoFlow;
            return this;
        }

        public IntentBuilder setStatisticsBuilder(AppParams.AppParamsBuilder statisticsBuilder) {
            mStatisticsBuilder = statisticsBuilder;
            return this;
        }

        public android.content.Intent build() {
            android.content.Intent intent = new android.content.Intent(mContext, LuckyDogService.class);
            intent.putExtra(EXTRA_CMD, mCmd);
            if (mParams != null) {
                // This text is what processSetup hands to SdkParams.fromJson, so the two forms
                // must stay compatible.
                intent.putExtra(EXTRA_PARAMS, mParams.toString());
            }
            if (mSlotPossibility != null) {
                intent.putExtra(EXTRA_SLOT_POSSIBILITY, mSlotPossibility.toString());
            }

            intent.putExtra(EXTRA_IS_FROM_INFO_FLOW, mIsFromInfoFlow);

            final AppParams.AppParamsBuilder builder = mStatisticsBuilder;
            if (builder != null) {
                intent.putExtra("statistics_builder_json", builder.toString());
            }

            return intent;
        }
    }
}
