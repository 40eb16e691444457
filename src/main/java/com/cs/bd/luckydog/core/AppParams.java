/*
 * Builds the app-side parameter object. AppParamsBuilder collects values through the inherited
 * BaseParamsBuilder setters, and buildAppParams wraps the builder in an AppParams through the
 * private constructor. The remark and AId setters always throw, so an app can set only cid,
 * channel, API key, API secret and debug mode.
 */
package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.params.BaseParams;

/**
 * App上的Params
 */
public class AppParams extends BaseParams {

    /**
     * Private, so the builder's buildAppParams is the only way in the shown code to create an
     * instance; the base class reads its values from the builder passed in.
     */
    private AppParams(BaseParamsBuilder appParamsBuilder) {
        super(appParamsBuilder);
    }

    public static class AppParamsBuilder extends BaseParamsBuilder {

        protected AppParamsBuilder() {
            super(null, 0, null);
        }

        /**
         * Delegates so that build() and buildAppParams() yield the same object; callers that need
         * the AppParams type should call buildAppParams directly.
         */
        @Override
        public BaseParams build() {
            return buildAppParams();
        }

        /**
         * Do NOT allow App to set the remark
         */
        @Override
        @Deprecated
        public BaseParamsBuilder setRemark(String remark) {
            return setRemarkUnsupported(remark);
        }

        /**
         * App is NOT allow set AId
         */
        @Override
        @Deprecated
        public BaseParamsBuilder setAId(String aId) {
            return setAIdUnsupported(aId);
        }

        /**
         * Each overridden setter forwards to its fluent twin, and the twin calls the super
         * implementation. The twin must call super and not the overridden method, or the two would
         * call each other without end.
         */
        @Override
        public BaseParamsBuilder setCid(String cid) {
            return setCidFluent(cid);
        }

        @Override
        public BaseParamsBuilder setChannel(String channelCode) {
            return setChannelFluent(channelCode);
        }

        @Override
        public BaseParamsBuilder setApiSecret(String apiSecret) {
            return setApiSecretFluent(apiSecret);
        }

        @Override
        public BaseParamsBuilder setApiKey(String key) {
            return setApiKeyFluent(key);
        }

        /**
         * Returns this typed as AppParamsBuilder, so a chain of fluent calls keeps access to
         * buildAppParams without a cast.
         */
        public AppParamsBuilder setApiKeyFluent(String key) {
            super.setApiKey(key);
            return this;
        }

        public AppParamsBuilder setApiSecretFluent(String apiSecret) {
            super.setApiSecret(apiSecret);
            return this;
        }

        public AppParamsBuilder setChannelFluent(String channelCode) {
            super.setChannel(channelCode);
            return this;
        }

        public AppParamsBuilder setCidFluent(String cid) {
            super.setCid(cid);
            return this;
        }

        /**
         * Unlike the other setters, this one has no fluent twin and returns the builder as the
         * base type.
         */
        @Override
        public BaseParamsBuilder setDebugMode(boolean debugMode) {
            super.setDebugMode(debugMode);
            return this;
        }

        /**
         * It is UNSUPPORTED to directly set AId in App of SDK user
         *
         * @throws RuntimeException always
         */
        @Deprecated
        public AppParamsBuilder setAIdUnsupported(String aId) throws RuntimeException {
            throw new RuntimeException("App is NOT allow set aId.");
        }

        /**
         * It is UNSUPPORTED to directly set remark in App of SDK user
         *
         * @throws RuntimeException always
         */
        @Deprecated
        public AppParamsBuilder setRemarkUnsupported(String remark) throws RuntimeException {
            throw new RuntimeException("App is NOT allow set remark.");
        }


        public AppParams buildAppParams() {
            return new AppParams(this);
        }

    }

}
