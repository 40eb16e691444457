package flow.frame.ad.opt.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import flow.frame.ad.opt.AdLinker;

public class GDTRewardLinker extends AdLinker implements RewardVideoADListener {

    /**
     * GDTRewardOutOpt makes one for each load instead, so overlapping loads and shown ads report
     * to their own request.
     */
    public static final GDTRewardLinker INSTANCE = new GDTRewardLinker();

    public GDTRewardLinker() {
        super("GDTRewardLinker");
    }

}
