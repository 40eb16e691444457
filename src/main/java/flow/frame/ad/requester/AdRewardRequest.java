package flow.frame.ad.requester;

import android.content.Context;

import flow.frame.util.Logger;

/**
 * Requester of a reward ad: it also hears when the user earned the reward.
 */
public class AdRewardRequest extends AdRequester {

    public AdRewardRequest(String tag, Context context) {
        super(tag, context);
    }

    public void onAdRewarded(Object ad) {
        Logger.d(tag, "onAdRewarded: " + ad);
    }
}
