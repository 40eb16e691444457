// Stand-in for GDT's (Tencent) reward video ad: loads at once, no network; an empty app or placement
// id fails. Showing it reports shown, rewarded, then closed, once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            listener.onError(new AdError(4001, "invalid appId or posId"));
            return;
        }
        shown = false;
        listener.onADLoad();
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onReward();
        listener.onADClose();
    }
}
