package flow.frame.ad.opt.gdt;

import flow.frame.ad.opt.AdLinker;

public class GDTRewardLinker extends AdLinker {

    /**
     * The constructor is private, so every load goes through this one instance, which is reset
     * before each use.
     */
    public static final GDTRewardLinker INSTANCE = new GDTRewardLinker();

    private GDTRewardLinker() {
        super("GDTRewardLinker");
    }

}
