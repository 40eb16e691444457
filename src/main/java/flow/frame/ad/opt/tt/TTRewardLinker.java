package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import flow.frame.ad.opt.AdLinker;

/**
 * 穿山甲激励视频广告监听
 */
public class TTRewardLinker extends AdLinker implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * TTRewardOutOpt makes one for each load instead, so overlapping loads and shown ads report
     * to their own request.
     */
    public static final TTRewardLinker INSTANCE = new TTRewardLinker();

    public TTRewardLinker() {
        super("TTRewardLinker");
    }

}
