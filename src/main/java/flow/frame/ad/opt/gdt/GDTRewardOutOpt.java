/*
 * Loads GDT rewarded video ads through an out-loader and shows each ad object at most once. Every
 * load builds a RewardVideoAD from the requester's context and the params' app and placement ids,
 * with a fresh GDTRewardLinker as its listener. It then binds that linker to the ad and the
 * request and starts loading.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.RewardAdOptimizer;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;

/**
 * 激励视频广告来自于广点通
 */
public class GDTRewardOutOpt extends RewardAdOptimizer {

    private static final AdConfig config = new AdConfig(62, 4);

    public GDTRewardOutOpt() {
        super("GDTRewardOutOpt", config);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{RewardVideoAD.class};
    }

    @Override
    public boolean matchesAd(Object o) {
        return o instanceof RewardVideoAD;
    }

    @Override
    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        super.loadOut(requester, builder);
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {
            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {
                // A linker of its own for each load, so earlier ads keep reporting to their request.
                GDTRewardLinker linker = new GDTRewardLinker();
                // Uses the requester's context; the context passed to load is ignored.
                RewardVideoAD rewardVideoAD = new RewardVideoAD(requester.getContext(), params.getAppId(), params.getPlacementId(),
                        linker);
                // Bind comes before loadAD, so the linker holds its ad and request before any load
                // callback.
                linker.bind(rewardVideoAD, request);
                rewardVideoAD.loadAD();
            }
        });
    }

    @Override
    public void showAd(AdRequester requester, Activity activity, Context context, Object ad) {
        RewardVideoAD rewardVideoAD = (RewardVideoAD) ad;
        // hasShown keeps a second showAD on the same object from running; such a call is skipped
        // silently.
        if (!rewardVideoAD.hasShown()) {
            rewardVideoAD.showAD();
        }
    }

}
