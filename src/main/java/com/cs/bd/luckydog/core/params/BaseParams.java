/*
 * Wraps a builder of statistics values so that Gson writes them nested under one key. The builder
 * collects the ids, channel, api values and debug flag through chained setters, and build() wraps
 * the builder itself.
 */
package com.cs.bd.luckydog.core.params;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;

/**
 * Values sent with the statistics of the Lucky Dog screens. toString() gives JSON.
 */
public class BaseParams extends JsonBean {

    /**
     * The JSON comes out as {"mParams": {...builder fields...}}, with each field under the name
     * given in its annotation.
     */
    @SerializedName("mParams")
    private final BaseParamsBuilder mParams;

    /**
     * Keeps the builder itself, not a copy, so a setter called on the builder after build() also
     * changes these params.
     */
    protected BaseParams(BaseParamsBuilder builder) {
        mParams = builder;
    }

    public static class BaseParamsBuilder extends JsonBean {
        @SerializedName("mAId")
        String mAId;
        @SerializedName("mProductId")
        int mProductId;
        @SerializedName("mRemark")
        String mRemark;
        @SerializedName("mCid")
        String mCid;
        @SerializedName("mChannel")
        String mChannel;
        @SerializedName("mApiKey")
        String mApiKey;
        @SerializedName("mApiSecret")
        String mApiSecret;
        /**
         * Stays false unless setDebugMode is called; the string fields stay null until set.
         */
        @SerializedName("mDebugMode")
        boolean mDebugMode;

        /**
         * Protected, so only subclasses and code in this package can create a builder; aId,
         * productId and remark are the only values it needs up front.
         */
        protected BaseParamsBuilder(String aId, int productId, String remark) {
            mAId = aId;
            mProductId = productId;
            mRemark = remark;
        }

        /**
         * Each call wraps the same builder, so every BaseParams built from one builder shares its
         * state.
         */
        public BaseParams build() {
            return new BaseParams(this);
        }

        public BaseParamsBuilder setRemark(String remark) {
            mRemark = remark;
            return this;
        }

        public BaseParamsBuilder setAId(String aId) {
            mAId = aId;
            return this;
        }

        public BaseParamsBuilder setCid(String cid) {
            mCid = cid;
            return this;
        }

        public BaseParamsBuilder setChannel(String channel) {
            mChannel = channel;
            return this;
        }

        public BaseParamsBuilder setApiSecret(String apiSecret) {
            mApiSecret = apiSecret;
            return this;
        }

        public BaseParamsBuilder setApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        public BaseParamsBuilder setDebugMode(boolean debugMode) {
            mDebugMode = debugMode;
            return this;
        }
    }
}
