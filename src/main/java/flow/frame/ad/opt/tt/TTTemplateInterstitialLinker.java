/*
 * An AdLinker used both as the TT express-ad load listener and as the express ad's interaction
 * listener, inheriting its callbacks from AdLinker.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.ad.opt.AdLinker;

/**
 * 穿山甲模板插屏广告加载监听
 */
public class TTTemplateInterstitialLinker extends AdLinker implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    public TTTemplateInterstitialLinker() {
        super("TTTemplateInterstitialLinker");
    }

}
