package flow.frame.ad.opt.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import flow.frame.ad.opt.AdLinker;

public class GDTRewardLinker extends AdLinker implements RewardVideoADListener {

    /**
     * The constructor is private, so every load goes through this one instance, which is reset
     * before each use.
     */
    public static final GDTRewardLinker INSTANCE = new GDTRewardLinker();

    private GDTRewardLinker() {
        super("GDTRewardLinker");
    }

}
