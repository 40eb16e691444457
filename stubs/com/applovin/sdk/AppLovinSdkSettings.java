// Stand-in for AppLovin's SDK settings (com.applovin:applovin-sdk).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean testAdsEnabled;

    public void setTestAdsEnabled(boolean testAdsEnabled) {
        this.testAdsEnabled = testAdsEnabled;
    }
}
