// Stand-in helper shared by the AppLovin MAX full-screen ad stand-ins: loads at once, no network;
// an empty ad unit id fails. Showing a ready ad reports displayed, then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd {
    static final int ERROR_INVALID_AD_UNIT = -5603;
    final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(adUnitId, ERROR_INVALID_AD_UNIT);
            return;
        }
        ready = true;
        listener.onAdLoaded(adUnitId);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onAdDisplayed(adUnitId);
        onShown();
        listener.onAdHidden(adUnitId);
    }

    void onShown() {
    }
}
