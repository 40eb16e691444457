/*
 * Loads GDT unified interstitial ads through an out-loader and shows them on the given Activity.
 * Each load creates a new linker and binds it to the request. The linker is passed to the ad's
 * constructor as its listener, and the built ad is attached to it before loadAD. attachLabels tags
 * each request item as a dialog, and destroyAd releases the ad after the base cleanup.
 */
package flow.frame.ad.opt.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.AdOptimizer;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;

/**
 * 插屏广告来自于广点通
 * 注：广告被标记为dialog，使用{@link Activity}执行展示
 */
public class GDTInterstitialOpt extends AdOptimizer {

    public static final AdConfig config = new AdConfig(62, 2);

    public GDTInterstitialOpt() {
        super("GDTInterstitialAdOpt", config);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{UnifiedInterstitialAD.class};
    }

    @Override
    public boolean matchesAd(Object o) {
        return o instanceof UnifiedInterstitialAD;
    }

    @Override
    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        super.loadOut(requester, builder);
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {
            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {
                // With a non-Activity context the loader returns without creating an ad or a
                // linker.
                if (context instanceof Activity) {
                    GDTInterstitialLinker linker = new GDTInterstitialLinker();
                    // Bound with a null ad first, because the ad object needs the linker in its
                    // constructor; setAd fills the ad in right after.
                    linker.bind(null, request);
                    UnifiedInterstitialAD interstitialAd = new UnifiedInterstitialAD((Activity) context, params.getAppId(), params.getPlacementId(),
                            linker);
                    linker.setAd(interstitialAd);
                    interstitialAd.loadAD();
                }
            }
        });
    }

    @Override
    public void showAd(AdRequester requester, Activity activity, Context context, Object ad) {
        // Precondition: ad must be a UnifiedInterstitialAD; it is shown on the activity argument,
        // not on the context.
        UnifiedInterstitialAD interstitialADObj = (UnifiedInterstitialAD) ad;
        interstitialADObj.show(activity);
    }

    @Override
    public void attachLabels(AdRequester requester, AdRequestItem requestItem) {
        super.attachLabels(requester, requestItem);
        requestItem.putLabel("ad_label.is_dialog", true);
    }

    @Override
    public void destroyAd(AdRequester requester, Object ad) {
        super.destroyAd(requester, ad);
        ((UnifiedInterstitialAD) ad).destroy();
    }

}
