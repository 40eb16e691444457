/*
 * Plugs AppLovin MAX interstitial ads into the AdOptimizer flow. initSdk sets the mediation
 * provider to max and starts the SDK on the application context, then turns test ads off. loadOut
 * registers the config and an out-loader. For each load, that out-loader builds a
 * MaxInterstitialAd for the placement, binds a fresh listener to it and the request, and starts
 * loading. matchesAd recognises the resulting ads, and showAd shows one only once it reports
 * ready.
 */
package flow.frame.ad.opt.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.AdOptimizer;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;
import flow.frame.util.Logger;

/**
 * 通过Applovin平台加载插屏广告
 */
public class ApplovinInterstitialOpt extends AdOptimizer {

    /**
     * Shared by the constructor and loadOut, so the out-loader is registered under the same config
     * this optimizer was built with.
     */
    private static final AdConfig config = new AdConfig(20, 2);

    public ApplovinInterstitialOpt() {
        super("ApplovinInterstitialOutOpt", config);
    }

    @Override
    public boolean matchesAd(Object o) {
        return o instanceof MaxInterstitialAd;
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{AppLovinSdk.class, MaxInterstitialAd.class};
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
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {
            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {

                Logger.d("ApplovinInterstitialOutOpt", "loadOutAd: 通过outLoader开始加载Applovin");
                // Precondition: the requester's context must be an Activity, or this cast throws;
                // the context passed to load is not used.
                Activity activity = (Activity) requester.getContext();

                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(params.getPlacementId(), activity);
                ApplovinInterstitialListener linker = new ApplovinInterstitialListener(requester.tag);
                // Binding before setListener and loadAd means the linker already holds its ad and
                // request when the first callback can arrive.
                linker.bind(interstitialAd, request);
                interstitialAd.setListener(linker);
                interstitialAd.loadAd();

            }
        });
    }

    @Override
    public void showAd(AdRequester requester, Activity activity, Context context, Object ad) {
        MaxInterstitialAd interstitialAd = (MaxInterstitialAd) ad;
        // When the ad is not ready yet the call returns without showing anything.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

}
