/*
 * An AdLinker acting as AppLovin's MaxRewardedAdListener, shared through INSTANCE. Its constructor
 * asks AdLinker to observe AudienceNetworkActivity on the application. A Throwable from that step
 * is only printed, so it does not stop the linker from being built.
 */
package flow.frame.ad.opt.applovin;

import com.applovin.mediation.MaxRewardedAdListener;
import com.facebook.ads.AudienceNetworkActivity;

import flow.frame.AppHolder;
import flow.frame.ad.opt.AdLinker;
import flow.frame.util.ContextUtils;

/**
 * Applovin激励广告监听
 */
public class ApplovinRewardLinker extends AdLinker implements MaxRewardedAdListener {

    public static final ApplovinRewardLinker INSTANCE = new ApplovinRewardLinker();

    public ApplovinRewardLinker() {
        super("ApplovinRewardLinker");
        try {
            observeActivity("ApplovinRewardLinker", ContextUtils.getApplication(AppHolder.getInstance().getContext()), AudienceNetworkActivity.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
