// Stand-in for Unity Ads (com.unity3d.ads.UnityAds): no network; a placement asked for loads at
// once, and shown it plays to its end on the main thread: start, then finish COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static IUnityAdsListener listener;
    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static synchronized boolean isInitialized() {
        return listener != null;
    }

    public static synchronized void load(String placementId) {
        if (listener == null) return;
        readyPlacements.add(placementId);
        listener.onUnityAdsReady(placementId);
    }

    public static synchronized boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static synchronized void show(Activity activity, final String placementId) {
        if (listener == null) return;
        if (activity == null || !readyPlacements.remove(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        final IUnityAdsListener adsListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adsListener.onUnityAdsStart(placementId);
                adsListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
