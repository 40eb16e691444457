// Stand-in for the maker's ad SDK SdkAdSourceAdInfoBean: the ad network objects of a loaded module.
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class SdkAdSourceAdInfoBean {
    private final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    public void addAdViewObj(SdkAdSourceAdWrapper wrapper) {
        adViewList.add(wrapper);
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }
}
