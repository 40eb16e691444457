// Stand-in for what Facebook Audience Network's ads share: an ad loads at once; a full-screen ad,
// shown, plays on the main thread and must be loaded again.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadableAd<L extends AdListener> implements Ad {
    L adListener;
    private boolean loaded;

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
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
