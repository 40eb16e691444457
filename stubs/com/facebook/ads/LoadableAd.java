// Stand-in for what Facebook Audience Network's ads share: an ad loads at once, and fails with no
// placement id; a full-screen ad, shown, plays on the main thread and must be loaded again.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadableAd<L extends AdListener> implements Ad {
    final String placementId;
    L adListener;
    private boolean loaded;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            if (adListener != null) adListener.onError(this, new AdError("no placement id"));
            return;
        }
        loaded = true;
        if (adListener != null) adListener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    boolean playOnce() {
        if (!loaded) return false;
        loaded = false;
        final L listener = adListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                play(listener);
            }
        });
        return true;
    }

    void play(L listener) {
    }
}
