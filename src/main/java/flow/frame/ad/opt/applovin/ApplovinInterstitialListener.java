/*
 * Makes an AdLinker usable as an AppLovin MaxAdListener, with its callbacks inherited from
 * AdLinker.
 */
package flow.frame.ad.opt.applovin;

import com.applovin.mediation.MaxAdListener;

import flow.frame.ad.opt.AdLinker;

/**
 * Applovin插屏广告监听
 */
public class ApplovinInterstitialListener extends AdLinker implements MaxAdListener {


    public ApplovinInterstitialListener(String tag) {
        super(tag);
    }

}
