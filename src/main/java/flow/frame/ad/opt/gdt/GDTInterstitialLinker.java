/*
 * An AdLinker serving as the GDT unified interstitial listener, with callbacks inherited from
 * AdLinker.
 */
package flow.frame.ad.opt.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import flow.frame.ad.opt.AdLinker;

public class GDTInterstitialLinker extends AdLinker implements UnifiedInterstitialADListener {

    public GDTInterstitialLinker() {
        super("GDTInterstitialLinker");
    }

}
