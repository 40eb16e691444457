// Stand-in for the maker's ad SDK AdModuleInfoBean: the result of one load of an ad module.
package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AdModuleInfoBean {
    /** The module's ads come from an ad network SDK. */
    public static final int AD_TYPE_SDK = 2;

    private final int adType;
    private final BaseModuleDataItemBean moduleDataItemBean;
    private final SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean;
    private final List<AdInfoBean> adInfoList = new ArrayList<>();

    public AdModuleInfoBean(int adType, BaseModuleDataItemBean moduleDataItemBean,
            SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        this.adType = adType;
        this.moduleDataItemBean = moduleDataItemBean;
        this.sdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    public int getAdType() {
        return adType;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return moduleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return sdkAdSourceAdInfoBean;
    }

    public List<AdInfoBean> getAdInfoList() {
        return adInfoList;
    }
}
