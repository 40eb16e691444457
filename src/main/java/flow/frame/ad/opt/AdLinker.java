/*
 * Funnels the callbacks of several ad networks into five reports on one bound AdLoadRequest:
 * loaded, failed, shown, rewarded and closed. bind stores the ad and request and clears the loaded
 * flag. setLoaded reports a load only on the change to loaded. onClosed detaches the request
 * before reporting, so any later callback of that bind reaches no one. For the TT callbacks the ad
 * arrives in the load callback, so the linker stores it and registers itself as that ad's
 * interaction listener.
 */
package flow.frame.ad.opt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.comm.util.AdError;

import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.util.Logger;

import java.util.List;

/**
 * Bridges an ad network's callbacks to the bound request: loaded (with the ad), failed, shown,
 * rewarded and closed. Subclasses declare the listener interfaces of their network; the callback
 * bodies are here. A bind reports one load and one close.
 */
public class AdLinker {

    protected final String tag;
    /**
     * The object passed with every report; bind sets it, and setAd replaces it when a network
     * delivers its ad in the load callback.
     */
    private Object ad;
    private AdLoadRequest request;
    /**
     * True once a load has been reported for the current bind; bind clears it.
     */
    private boolean loaded;

    public AdLinker(String tag) {
        this.tag = tag;
    }

    public void bind(Object ad, AdLoadRequest request) {
        this.ad = ad;
        this.request = request;
        // Clearing the flag lets the next setLoaded(true) report the newly bound ad.
        loaded = false;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void reset() {
        // With no request bound, every later callback is logged at most and reaches no request.
        bind(null, null);
    }

    /**
     * Marking the ad loaded reports it to the request, once per bind.
     */
    public void setLoaded(boolean loaded) {
        // Reports only on the change from not loaded to loaded while a request is bound; a
        // repeated setLoaded(true), or one after onClosed has cleared the request, reports
        // nothing.
        boolean report = loaded && !this.loaded && request != null;
        this.loaded = loaded;
        if (report) {
            Logger.d(tag, "onLoaded: " + ad);
            request.onLoaded(ad);
        }
    }

    /**
     * Reports closed when an activity of the given class ends, for networks that show through it
     * without telling their listener.
     */
    protected void observeActivity(final String tag, Application app, final Class<?> activityCls) {
        // The callbacks stay registered on the application, so every destroyed activity of that
        // class calls onClosed, which reports only while a request is bound.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityCls.isInstance(activity)) {
                    Logger.d(tag, "onActivityDestroyed: " + activity);
                    onClosed();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void onFailed(int code, String message) {
        Logger.d(tag, "onFailed: " + code + " " + message);
        if (request != null) {
            request.onFailed(code, message);
        }
    }

    private void onShown() {
        if (request != null) {
            request.onShown(ad);
        }
    }

    private void onRewarded() {
        if (request != null) {
            request.onRewarded(ad);
        }
    }

    private void onClosed() {
        // The request is cleared before it is called, so a second close signal, such as onADClosed
        // followed by the activity's destroy, finds null and reports nothing.
        AdLoadRequest closed = request;
        request = null;
        if (closed != null) {
            closed.onClosed(ad);
        }
    }

    // AppLovin MAX: MaxAdListener, MaxRewardedAdListener

    public void onAdLoaded(String adUnitId) {
        setLoaded(true);
    }

    public void onAdLoadFailed(String adUnitId, int errorCode) {
        onFailed(errorCode, adUnitId);
    }

    public void onAdDisplayed(String adUnitId) {
        onShown();
    }

    public void onUserRewarded(String adUnitId) {
        onRewarded();
    }

    public void onAdHidden(String adUnitId) {
        onClosed();
    }

    // TT: TTAdNative.RewardVideoAdListener / NativeExpressAdListener, TTRewardVideoAd.RewardAdInteractionListener,
    // TTNativeExpressAd.ExpressAdInteractionListener. The ad arrives here: the linker keeps it and listens to it.

    public void onError(int code, String message) {
        onFailed(code, message);
    }

    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // The cast requires this linker to implement RewardAdInteractionListener, otherwise it
        // throws ClassCastException; the listener is set before setLoaded so show and close
        // callbacks can reach the request.
        ad.setRewardAdInteractionListener((TTRewardVideoAd.RewardAdInteractionListener) this);
        setAd(ad);
        setLoaded(true);
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener((TTNativeExpressAd.ExpressAdInteractionListener) this);
        }
        // The reported ad is the whole list, not a single element.
        setAd(ads);
        setLoaded(true);
    }

    public void onAdShow() {
        onShown();
    }

    public void onAdShow(View view, int type) {
        onShown();
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // An unverified reward is dropped and never reaches the request.
        if (rewardVerify) {
            onRewarded();
        }
    }

    public void onAdClose() {
        onClosed();
    }

    // GDT: UnifiedInterstitialADListener, RewardVideoADListener

    public void onADReceive() {
        setLoaded(true);
    }

    public void onADLoad() {
        setLoaded(true);
    }

    public void onNoAD(AdError error) {
        onFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public void onError(AdError error) {
        onFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public void onADExposure() {
        onShown();
    }

    public void onADShow() {
        onShown();
    }

    public void onReward() {
        onRewarded();
    }

    public void onADClosed() {
        onClosed();
    }

    public void onADClose() {
        onClosed();
    }
}
