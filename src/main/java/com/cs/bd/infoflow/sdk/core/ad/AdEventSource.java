package com.cs.bd.infoflow.sdk.core.ad;

/**
 * Source of ad events for the lists that show ads.
 */
public interface AdEventSource {

    void addListener(AdListener listener);

    void removeListener(AdListener listener);

    interface AdListener {
        boolean isAdShown(AdInfo adInfo);

        void onAdChanged(AdInfo adInfo);
    }
}
