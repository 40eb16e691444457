package flow.frame.ad.opt;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.util.Logger;

/**
 * Optimizer of a reward ad network; the framework asks isAdReady before it shows.
 */
public abstract class RewardAdOptimizer extends AdOptimizer {

    public RewardAdOptimizer(String tag, AdConfig config) {
        super(tag, config);
    }

    /**
     * Ready when the item holds an ad; networks that can ask their ad override this.
     */
    public boolean isAdReady(AdRequestItem item) {
        return item != null && item.ad != null;
    }

    protected void setLoaded(boolean loaded) {
        Logger.d(tag, "setLoaded: " + loaded);
    }
}
