// Stand-in for GDT's (Tencent) unified interstitial ad: loads at once, no network; an empty app or
// placement id fails. Showing a loaded ad reports exposure, then closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String appId;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(4001, "invalid appId or posId"));
            return;
        }
        loaded = true;
        listener.onADReceive();
    }

    public void show(Activity activity) {
        if (loaded && listener != null) {
            loaded = false;
            listener.onADExposure();
            listener.onADClosed();
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
