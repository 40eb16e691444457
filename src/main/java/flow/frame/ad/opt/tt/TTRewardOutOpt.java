/*
 * Loads TTRewardVideoAd ads through an out-loader and shows them on the given Activity. Each load
 * builds an AdSlot from the placement id with fixed reward settings and creates a fresh
 * TTRewardLinker bound to the request. It then asks the ad-native object made for the context to
 * load into that linker. isAdReady answers true for every item, so the SDK is never asked about
 * readiness before showAd.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.RewardAdOptimizer;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;

/**
 * 激励视频广告来自于穿山甲
 */
public class TTRewardOutOpt extends RewardAdOptimizer {

    private static final AdConfig config = new AdConfig(64, 4);

    public TTRewardOutOpt() {
        super("TTRewardOutOpt", config);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTRewardVideoAd.class};
    }

    @Override
    public boolean matchesAd(Object o) {
        return o instanceof TTRewardVideoAd;
    }

    @Override
    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        super.loadOut(requester, builder);
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {
            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {

                // Only the placement id changes between loads. Image size, reward name and amount,
                // ad count, user id and orientation are the same every time.
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(params.getPlacementId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币")
                        .setAdCount(Integer.MAX_VALUE)
                        .setRewardAmount(1)
                        .setUserID("user")
                        .setOrientation(1).build();

                // A linker of its own for each load, bound with a null ad, because the ad object
                // only arrives through the load callback.
                TTRewardLinker linker = new TTRewardLinker();
                linker.bind(null, request);
                TTAdSdk.getAdManager().createAdNative(context)
                        .loadRewardVideoAd(adSlot, linker);

            }
        });
    }

    @Override
    public void showAd(AdRequester requester, Activity activity, Context context, Object ad) {
        TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) ad;
        // Precondition: ad must be a TTRewardVideoAd, the type matchesAd accepts; it is shown on
        // the activity argument.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isAdReady(AdRequestItem adRequestItem) {
        // Returns true without asking the SDK, even for an ad that was already shown.
        return true;
    }

}
