// Stand-in for the maker's ad SDK SdkAdSourceAdWrapper: one ad network object of a loaded module.
package com.cs.bd.ad.sdk.bean;

public class SdkAdSourceAdWrapper {
    private final Object adObject;
    private final String adUnitId;

    public SdkAdSourceAdWrapper(Object adObject, String adUnitId) {
        this.adObject = adObject;
        this.adUnitId = adUnitId;
    }

    public Object getAdObject() {
        return adObject;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
