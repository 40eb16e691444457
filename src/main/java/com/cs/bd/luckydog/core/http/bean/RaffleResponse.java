package com.cs.bd.luckydog.core.http.bean;

import com.cs.bd.luckydog.core.data.model.RewardInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rewards drawn by a raffle, one per event.
 */
public class RaffleResponse {

    @SerializedName("rewards")
    private List<RewardInfo> mRewards;

    /** The first reward, or null when none was drawn. */
    public RewardInfo getReward() {
        return mRewards == null || mRewards.isEmpty() ? null : mRewards.get(0);
    }
}
