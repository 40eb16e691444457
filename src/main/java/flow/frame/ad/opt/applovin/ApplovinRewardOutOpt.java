/*
 * Loads and shows AppLovin MAX rewarded ads within the RewardAdOptimizer flow. initSdk starts the
 * SDK with max mediation and test ads off. loadOut registers an out-loader that gets the rewarded
 * ad object for the placement, binds the shared ApplovinRewardLinker to it and the request, and
 * starts a load. That object may already hold a cached ad, so the loader checks readiness right
 * after loadAd and then marks both linker and optimizer loaded. isAdReady and showAd both read the
 * ad from the request item.
 */
package flow.frame.ad.opt.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.RewardAdOptimizer;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdRewardRequest;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;
import flow.frame.util.Logger;

/**
 * 通过Applovin平台加载激励广告
 */
public class ApplovinRewardOutOpt extends RewardAdOptimizer {

    private static final AdConfig config = new AdConfig(50, 4);

    public ApplovinRewardOutOpt() {
        super("ApplovinRewardOutOpt", config);
    }

    @Override
    public boolean matchesAd(Object o) {
        return o instanceof MaxRewardedAd;
    }

    @Override
    public boolean isAdReady(AdRequestItem item) {
        // Precondition: item.ad must be a MaxRewardedAd, or the cast throws.
        return ((MaxRewardedAd) item.ad).isReady();
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{AppLovinSdk.class, MaxRewardedAd.class};
    }

    @Override
    public void initSdk(AdRequester requester) throws Throwable {
        super.initSdk(requester);

        // 初始化 Applovin
        Context context = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);

        // 关闭测试广告
        AppLovinSdk.getInstance(context).getSettings().setTestAdsEnabled(false);

    }

    @Override
    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        // Precondition: the requester must be an AdRewardRequest; its tag is used for the
        // cached-ad log below.
        AdRewardRequest rewardRequester = (AdRewardRequest) requester;
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {
            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {

                Logger.d("ApplovinRewardOutOpt", "loadOutAd: 通过outLoader开始加载Applovin");
                Activity activity = (Activity) requester.getContext();

                // The object comes from getInstance rather than a constructor, which is why the
                // readiness check right after loadAd can already succeed.
                MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(params.getPlacementId(), activity);
                // The one shared linker is rebound on every load, so it reports to whichever
                // request bound it last.
                ApplovinRewardLinker linker = ApplovinRewardLinker.INSTANCE;
                linker.bind(maxRewardedAd, request);
                maxRewardedAd.setListener(linker);

                maxRewardedAd.loadAd();
                if (maxRewardedAd.isReady()) {
                    // 广告对象内已有可用广告时，直接判定加载成功
                    Logger.d(rewardRequester.tag, "loadOutAd: 当前 Applovin 平台已存在缓存好的广告，直接判定加载成功");
                    // Both flags are set here without waiting for a load callback.
                    linker.setLoaded(true);
                    setLoaded(true);
                }
            }
        });
    }

    @Override
    public void showAd(AdRequester requester, Activity activity, Context context, Object ad) {
        // Reads the ad from the requester's own request item; the ad argument is not used.
        MaxRewardedAd rewardedAd = (MaxRewardedAd) requester.getRequestItem().ad;
        if (rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }


}
