package flow.frame.ad.opt;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;
import flow.frame.util.Logger;

/**
 * Plug-in of one ad network: the loader framework calls initSdk, then loadOut to register the
 * network's loader, and for a loaded ad attachLabels, showAd and destroyAd.
 */
public abstract class AdOptimizer {

    protected final String tag;
    protected final AdConfig config;

    public AdOptimizer(String tag, AdConfig config) {
        this.tag = tag;
        this.config = config;
    }

    public abstract boolean matchesAd(Object ad);

    /**
     * The network's classes; naming them throws NoClassDefFoundError when its SDK is missing.
     */
    protected abstract Class[] getAdClasses();

    public void initSdk(AdRequester requester) throws Throwable {
        Logger.d(tag, "initSdk: " + getAdClasses().length + " classes of the network present");
    }

    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        Logger.d(tag, "loadOut: " + config);
    }

    public abstract void showAd(AdRequester requester, Activity activity, Context context, Object ad);

    public void attachLabels(AdRequester requester, AdRequestItem requestItem) {
        Logger.d(tag, "attachLabels: " + requestItem.ad);
    }

    public void destroyAd(AdRequester requester, Object ad) {
        Logger.d(tag, "destroyAd: " + ad);
    }
}
