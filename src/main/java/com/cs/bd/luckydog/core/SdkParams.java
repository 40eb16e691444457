/*
 * Holds the host app's SDK configuration as a Gson-mapped bean that fromJson rebuilds from JSON,
 * and LuckyDogSdk.setup attaches it to the service intent. Setters return this for chaining, and
 * the overridden getters supply what ProductConfig asks for. Several values, such as the hide and
 * block flags and the upload key and secret, have getters but no setter here, so in the shown code
 * they arrive only through deserialization.
 */
package com.cs.bd.luckydog.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import flow.frame.config.ProductConfig;
import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtils;

public class SdkParams extends JsonBean implements ProductConfig {

    @SerializedName("mApiKey")
    private String mApiKey;

    @SerializedName("mApiSecret")
    private String mApiSecret;

    @SerializedName("mCid")
    private String mCid;

    @SerializedName("mChannel")
    private String mChannel;

    @SerializedName("mTestServer")
    private boolean mTestServer;

    @SerializedName("m105StatisticsProductId")
    private int m105StatisticsProductId;

    @SerializedName("mLogEnable")
    private boolean mLogEnable;

    @SerializedName("mBuyChannel")
    private String mBuyChannel;

    @SerializedName("mInstallTimestamp")
    private long mInstallTimestamp;

    @SerializedName("mDataChannel")
    private String mDataChannel;

    /**
     * Boxed, so an absent key stays null and getUserFrom can return null.
     */
    @SerializedName("mUserFrom")
    private Integer mUserFrom;

    @SerializedName("mIsBubbleDragon")
    private boolean mIsBubbleDragon;

    @SerializedName("mApiKeyForUpload")
    private String mApiKeyForUpload;

    @SerializedName("mApiSecretForUpload")
    private String mApiSecretForUpload;

    @SerializedName("mPluginPackage")
    private String mPluginPackage;

    @SerializedName("mPluginVersion")
    private int mPluginVersion;
    /**
     * 屏蔽方案的广告
     */
    @SerializedName("mBlockAd")
    private boolean mBlockAd;

    @SerializedName("mHideToken")
    private boolean mHideToken;

    @SerializedName("mHideCash")
    private boolean mHideCash;

    @SerializedName("mHideFeedback")
    private boolean mHideFeedback;

    @SerializedName("mClientRedeemAct")
    private String mClientRedeemAct;

    @SerializedName("mHelpInit")
    private boolean mHelpInit;

    /**
     * Returns null for null or empty input and on a JsonSyntaxException, so callers must handle null.
     */
    @Nullable
    public static SdkParams fromJson(@Nullable String json) {
        // Only JsonSyntaxException is caught here; any other exception type propagates to the
        // caller.
        SdkParams params = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                params = JsonUtils.fromJson(json, SdkParams.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Logger.e("Params", "from: ", e);
            }
        }
        return params;
    }

    @NonNull
    public static String getSdkName() {
        // A fixed name; no field affects it.
        return "client_sdk";
    }

    @Override
    public boolean isBeta() {
        // Always false, whatever mTestServer holds.
        return false;
    }

    /**
     * 分配的AppKey
     *
     * @return the Api Key
     */
    public String getApiKey() {
        return mApiKey;
    }

    public SdkParams setApiKey(String apiKey) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected with
        // IllegalStateException before the field changes. setApiSecret keeps the same rule, while
        // the cid and other setters accept any value.
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalStateException("ApiKey 不能为空");
        }
        mApiKey = apiKey;
        return this;
    }

    /**
     * 分配的AppSecret
     *
     * @return the Api Secret
     */
    public String getApiSecret() {
        return mApiSecret;
    }

    public SdkParams setApiSecret(String apiSecret) {
        if (TextUtils.isEmpty(apiSecret)) {
            throw new IllegalStateException("ApiSecret 不能为空");
        }
        mApiSecret = apiSecret;
        return this;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    public SdkParams setCid(String cid) {
        mCid = cid;
        return this;
    }

    /**
     * 渠道号
     *
     * @return the channel
     */
    @Override
    public String getChannel() {
        return mChannel;
    }

    /**
     * Stored as a decimal string, so setChannel(200) makes getChannel return "200"; JSON input can
     * still carry any string here.
     */
    public SdkParams setChannel(int channel) {
        this.mChannel = String.valueOf(channel);
        return this;
    }

    public SdkParams setDataChannel(String dataChannel) {
        this.mDataChannel = dataChannel;
        return this;
    }

    /**
     * 统计产品id
     *
     * @return the statistics product id
     */
    public int getStatisticsProductId() {
        return m105StatisticsProductId;
    }

    /**
     * The value goes into m105StatisticsProductId and is written under the JSON key of that name.
     */
    public SdkParams setStatisticsProductId(int statisticsProductId) {
        m105StatisticsProductId = statisticsProductId;
        return this;
    }

    @Override
    public String getBuyChannel() {
        return mBuyChannel;
    }

    public SdkParams setBuyChannel(String buyChannelCode) {
        this.mBuyChannel = buyChannelCode;
        return this;
    }

    /**
     * 安装的时间戳
     */
    @Override
    public long getInstallTimestamp() {
        return this.mInstallTimestamp;
    }

    public SdkParams setInstallTimestamp(long installTimestamp) {
        this.mInstallTimestamp = installTimestamp;
        return this;
    }

    @Override
    public Integer getUserFrom() {
        return mUserFrom;
    }

    public SdkParams setUserFrom(Integer from) {
        this.mUserFrom = from;
        return this;
    }

    /**
     * Return whether using test server, default is false.
     *
     * @return true if test server is used, otherwise false.
     */
    public boolean isTestServer() {
        return mTestServer;
    }

    /**
     * Set whether use test server
     *
     * @param testServer true if test server is used, otherwise false
     */
    public SdkParams setTestServer(boolean testServer) {
        this.mTestServer = testServer;
        return this;
    }

    public boolean isLogEnable() {
        return mLogEnable;
    }

    public SdkParams setLogEnable(boolean logEnable) {
        this.mLogEnable = logEnable;
        return this;
    }

    public boolean isBubbleDragon() {
        return mIsBubbleDragon;
    }

    public String getApiKeyForUpload() {
        return mApiKeyForUpload;
    }

    public String getApiSecretForUpload() {
        return mApiSecretForUpload;
    }

    public boolean isBlockAd() {
        return mBlockAd;
    }

    public boolean isHideToken() {
        return mHideToken;
    }

    public boolean isHideCash() {
        return mHideCash;
    }

    public boolean isHideFeedback() {
        return mHideFeedback;
    }

    @Nullable
    public Class getClientRedeemClass() {
        // Resolves the stored class name by reflection on each call. An empty name gives null, and
        // so does a class that cannot be loaded, after its stack trace is printed.
        if (!TextUtils.isEmpty(mClientRedeemAct)) {
            try {
                return Class.forName(mClientRedeemAct);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isHelpInit() {
        return mHelpInit;
    }

    public SdkParams setHelpInit(boolean helpInit) {
        mHelpInit = helpInit;
        return this;
    }

}
