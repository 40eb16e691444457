// Stand-in for the AdMob Unity Ads adapter's UnitySingleton: initialises Unity Ads once, loads the
// placement of each delegate added, sends ready callbacks to the delegates of that placement and
// the show callbacks to the showing delegate.
package com.google.ads.mediation.unity;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public final class UnitySingleton {
    private static final List<UnityAdapterDelegate> delegates = new ArrayList<>();
    private static UnityAdapterDelegate showingDelegate;

    private static final IUnityAdsListener forwarder = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            for (UnityAdapterDelegate delegate : new ArrayList<>(delegates)) {
                if (placementId.equals(delegate.getPlacementId())) delegate.onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            if (showingDelegate != null) showingDelegate.onUnityAdsStart(placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (showingDelegate != null) showingDelegate.onUnityAdsFinish(placementId, finishState);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (showingDelegate != null) showingDelegate.onUnityAdsError(error, message);
        }
    };

    private UnitySingleton() {
    }

    public static boolean initializeUnityAds(UnityAdapterDelegate delegate, Activity activity, String gameId) {
        if (!UnityAds.isInitialized()) UnityAds.initialize(activity, gameId, forwarder);
        addUnityAdapterDelegate(delegate);
        // Always true here, whereas the real adapter returns false when Unity Ads is not supported
        // on the device.
        return true;
    }

    public static void addUnityAdapterDelegate(UnityAdapterDelegate delegate) {
        if (!delegates.contains(delegate)) delegates.add(delegate);
        if (!UnityAds.isReady(delegate.getPlacementId())) UnityAds.load(delegate.getPlacementId());
    }

    public static void setShowingAdapterDelegate(UnityAdapterDelegate delegate) {
        showingDelegate = delegate;
    }
}
