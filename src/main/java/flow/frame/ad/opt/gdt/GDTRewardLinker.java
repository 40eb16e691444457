package flow.frame.ad.opt.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import flow.frame.ad.opt.AdLinker;

public class GDTRewardLinker extends AdLinker implements RewardVideoADListener {

    /**
     * One is made for each load, so overlapping loads and shown ads report to their own request.
     */
    public GDTRewardLinker() {
        super("GDTRewardLinker");
    }

}
