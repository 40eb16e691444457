// Stand-in for the maker's ad SDK AdSdkParamsBuilder: the parameters of one ad module load.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.AdmobAdConfig;
import com.cs.bd.ad.sdk.FacebookAdConfig;

public class AdSdkParamsBuilder {
    public Context context;
    public int virtualModuleId;
    public String buyChannel;
    public Integer userType;
    public String tabCategory;
    public AdSdkManager.ILoadAdvertDataListener listener;
    public boolean isRequestData;
    public AdmobAdConfig admobAdConfig;
    public FacebookAdConfig facebookAdConfig;
    /** When set, only these (source, type) pairs may serve. */
    public AdSet supportAdTypeArray;
    /** These (source, type) pairs may not serve. */
    public AdSet filterAdSourceArray;

    private AdSdkParamsBuilder() {
    }

    public static class Builder {
        private final AdSdkParamsBuilder params = new AdSdkParamsBuilder();

        public Builder(Context context, int virtualModuleId, String buyChannel, Integer userType,
                String tabCategory, AdSdkManager.ILoadAdvertDataListener listener) {
            params.context = context;
            params.virtualModuleId = virtualModuleId;
            params.buyChannel = buyChannel;
            params.userType = userType;
            params.tabCategory = tabCategory;
            params.listener = listener;
        }

        public Builder isRequestData(boolean isRequestData) {
            params.isRequestData = isRequestData;
            return this;
        }

        public Builder admobAdConfig(AdmobAdConfig admobAdConfig) {
            params.admobAdConfig = admobAdConfig;
            return this;
        }

        public Builder facebookAdConfig(FacebookAdConfig facebookAdConfig) {
            params.facebookAdConfig = facebookAdConfig;
            return this;
        }

        public Builder supportAdTypeArray(AdSet supportAdTypeArray) {
            params.supportAdTypeArray = supportAdTypeArray;
            return this;
        }

        public Builder filterAdSourceArray(AdSet filterAdSourceArray) {
            params.filterAdSourceArray = filterAdSourceArray;
            return this;
        }

        public AdSdkParamsBuilder build() {
            return params;
        }
    }
}
