// Stand-in for Facebook Audience Network's InterstitialAd: loads at once; shown, it reports
// displayed, then dismissed (posted to the main thread), and must be loaded again.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        return playOnce();
    }

    @Override
    void play(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
