/*
 * Holds the SDK's startup settings as final public fields that only InfoflowConfig.Builder can
 * fill. Callers chain the builder's setters and then call build, which copies every builder field
 * into a new config. Any field never set keeps the Java default: null for strings and userFrom, 0
 * for numbers, false for flags. toString renders most of the fields as JSON-style text for
 * logging.
 */
package com.cs.bd.infoflow.sdk.core;

public class InfoflowConfig {
    public final String cid;
    public final int channel;
    public final String dataChannel;
    public final int statisticsProductId;
    public final String buyChannel;
    public final long installTimestamp;
    /**
     * Boxed so it can stay null when the caller never sets it; toString then prints null.
     */
    public final Integer userFrom;
    public final boolean testServer;
    public final boolean logEnable;

    public final String pluginPackage;
    public final int pluginVersion;

    public final boolean useManualShow;

    public final String extraKey;
    public final String extraValue;

    /**
     * Private, so build is the only way to create a config; the copy taken here does not change
     * when the builder is modified afterwards.
     */
    private InfoflowConfig(Builder builder) {
        cid = builder.cid;
        channel = builder.channel;
        dataChannel = builder.dataChannel;
        statisticsProductId = builder.statisticsProductId;
        buyChannel = builder.buyChannel;
        installTimestamp = builder.installTimestamp;
        userFrom = builder.userFrom;
        testServer = builder.testServer;
        logEnable = builder.logEnable;

        pluginPackage = builder.pluginPackage;
        pluginVersion = builder.pluginVersion;

        useManualShow = builder.useManualShow;

        extraKey = builder.extraKey;
        extraValue = builder.extraValue;
    }

    @Override
    public String toString() {
        // Keys carry an "m" prefix and differ from the field names; extraKey and extraValue are
        // not included, and a null string field prints as "null" in quotes.
        return "{" +
                "\"mCid\":" + "\"" + cid + "\"" +
                ",\"mChannel\":" + channel +
                ",\"mDataChannel\":" + "\"" + dataChannel + "\"" +
                ",\"m105StatisticsProductId\":" + statisticsProductId +
                ",\"mBuyChannel\":" + "\"" + buyChannel + "\"" +
                ",\"mInstallTimestamp\":" + installTimestamp +
                ",\"mUserFrom\":" + userFrom +
                ",\"mTestServer\":" + testServer +
                ",\"mLogEnable\":" + logEnable +

                ",\"mPluginPackage\":" + "\"" + pluginPackage + "\"" +
                ",\"mPluginVersion\":" + pluginVersion +

                ",\"mUseManualShow\":" + useManualShow +
                '}';
    }

    /**
     * Mutable collector for the config values; each setter returns the builder itself so calls can
     * be chained, and calling a setter again overwrites the earlier value.
     */
    public static class Builder {
        private String cid;
        private int channel;
        private String dataChannel;
        private int statisticsProductId;
        private String buyChannel;
        private long installTimestamp;
        private Integer userFrom;
        private boolean testServer;
        private boolean logEnable;

        private String pluginPackage;
        private int pluginVersion;

        private boolean useManualShow;

        private String extraKey;
        private String extraValue;

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDataChannel(String dataChannel) {
            this.dataChannel = dataChannel;
            return this;
        }

        public Builder setStatisticsProductId(int statisticsProductId) {
            this.statisticsProductId = statisticsProductId;
            return this;
        }

        public Builder setBuyChannel(String buyChannel) {
            this.buyChannel = buyChannel;
            return this;
        }

        public Builder setInstallTimestamp(long installTimestamp) {
            this.installTimestamp = installTimestamp;
            return this;
        }

        public Builder setUserFrom(Integer userFrom) {
            this.userFrom = userFrom;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setPluginPackage(String pluginPackage) {
            this.pluginPackage = pluginPackage;
            return this;
        }

        public Builder setPluginVersion(int pluginVersion) {
            this.pluginVersion = pluginVersion;
            return this;
        }

        public Builder setUseManualShow(boolean useManualShow) {
            this.useManualShow = useManualShow;
            return this;
        }

        /**
         * Key and value are always set together, so a second call replaces the whole pair.
         */
        public Builder setExtra(String extraKey, String extraValue) {
            this.extraKey = extraKey;
            this.extraValue = extraValue;
            return this;
        }

        /**
         * Each call creates a separate config from the builder's current values, so one builder
         * can produce several configs.
         */
        public InfoflowConfig build() {
            return new InfoflowConfig(this);
        }
    }

}
