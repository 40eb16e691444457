// Stand-in for AppLovin MAX's ad listener (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayed(String adUnitId);

    void onAdHidden(String adUnitId);
}
