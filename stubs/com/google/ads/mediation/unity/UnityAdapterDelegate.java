// Stand-in for the AdMob Unity Ads adapter's UnityAdapterDelegate: one placement's Unity Ads callbacks.
package com.google.ads.mediation.unity;

import com.unity3d.ads.UnityAds;

public interface UnityAdapterDelegate {
    String getPlacementId();

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsClick(String placementId);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState,
            UnityAds.PlacementState newState);
}
