package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import flow.frame.ad.opt.AdLinker;

/**
 * 穿山甲激励视频广告监听
 */
public class TTRewardLinker extends AdLinker implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Shared by every TT rewarded load. TTRewardOutOpt resets and rebinds it each time, so
     * overlapping loads use the same linker.
     */
    public static final TTRewardLinker INSTANCE = new TTRewardLinker();

    private TTRewardLinker() {
        super("TTRewardLinker");
    }

}
