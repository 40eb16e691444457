package flow.frame.ad.requester;

import android.content.Context;

import flow.frame.util.Logger;

/**
 * One ad slot of the app: the loaded ad becomes its current {@link AdRequestItem}, and it hears what
 * happens to that ad. The app overrides the on... methods to act on them.
 */
public class AdRequester {

    public final String tag;
    private final Context context;
    private AdRequestItem requestItem;

    public AdRequester(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AdRequestItem getRequestItem() {
        return requestItem;
    }

    public void onAdLoaded(Object ad) {
        Logger.d(tag, "onAdLoaded: " + ad);
        requestItem = new AdRequestItem(ad);
    }

    public void onAdFailed(int code, String message) {
        Logger.d(tag, "onAdFailed: " + code + " " + message);
    }

    public void onAdShown(Object ad) {
        Logger.d(tag, "onAdShown: " + ad);
    }

    public void onAdClosed(Object ad) {
        Logger.d(tag, "onAdClosed: " + ad);
    }
}
