// Stand-in for the maker's ad SDK BaseModuleDataItemBean: an ad module's server configuration.
package com.cs.bd.ad.http.bean;

public class BaseModuleDataItemBean {
    public static final int ONLINE_AD_TYPE_BANNER = 1;
    public static final int ONLINE_AD_TYPE_INTERSTITIAL = 2;
    public static final int ONLINE_AD_TYPE_NATIVE = 3;

    private final int virtualModuleId;
    private final int onlineAdvType;

    public BaseModuleDataItemBean(int virtualModuleId, int onlineAdvType) {
        this.virtualModuleId = virtualModuleId;
        this.onlineAdvType = onlineAdvType;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }
}
