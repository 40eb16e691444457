/*
 * Events every reward provider sends to its owner; the int is the provider's slot in
 * RewardVideoManager.
 */
package com.fennedex.challenge.plus.ad.reward;

import android.support.annotation.Nullable;

public interface RewardCallback {
    void onVideoReady(int mediationType, @Nullable String adUnitId);
    void onVideoStart(int mediationType, @Nullable String adUnitId);
    void onRewardResult(boolean videoResult,int provider,@Nullable String adNetworkPlacementId);
    void onVideoError(int providerId, String message);
}
