/*
 * Builds a smaller graph for a delayed banner ad. The constructor builds lifecycle and loaded
 * listener sets from the parent component's providers, turns them into emitters, and passes them
 * with module-derived values into one delayedBannerAd provider. ad() hands that provider's result
 * to DelayedBannerAdModule.bannerAd.
 */
package com.google.android.gms.ads.nonagon;

import com.google.android.gms.ads.nonagon.ad.banner.BannerAd;
import com.google.android.gms.ads.nonagon.ad.banner.DelayedBannerAd;
import com.google.android.gms.ads.nonagon.ad.banner.DelayedBannerAdComponent;
import com.google.android.gms.ads.nonagon.ad.banner.DelayedBannerAdModule;
import com.google.android.gms.ads.nonagon.ad.banner.zzac;
import com.google.android.gms.ads.nonagon.ad.banner.zzad;
import com.google.android.gms.ads.nonagon.ad.banner.zzae;
import com.google.android.gms.ads.nonagon.ad.common.AdModule;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.zzaa;
import com.google.android.gms.ads.nonagon.ad.event.zzp;
import com.google.android.gms.internal.ads.zzbcz;
import com.google.android.gms.internal.ads.zzbdg;
import com.google.android.gms.internal.ads.zzbdi;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

final class DelayedBannerAdComponentImpl implements DelayedBannerAdComponent {
    private final s parentComponent;
    private DelayedBannerAdModule delayedBannerAdModule;
    private zzad bannerAdCreator;
    private zzac bannerAdFactory;
    private AdModule adModule;
    private com.google.android.gms.ads.nonagon.ad.common.zzm adMetadataModule;
    private com.google.android.gms.ads.nonagon.ad.common.zzk commonModule;
    private zzbdm<Set<ListenerPair<com.google.android.gms.ads.nonagon.ad.event.zzk>>> lifecycleListeners;
    private zzbdm<AdLifecycleEmitter> adLifecycleEmitter;
    private zzbdm<Set<ListenerPair<AdLoadedListener>>> adLoadedListeners;
    private zzbdm<AdLoadedEventEmitter> adLoadedEventEmitter;
    private com.google.android.gms.ads.nonagon.ad.common.zzl adCommonDependencies;
    private zzbdm<DelayedBannerAd> delayedBannerAd;

    /**
     * Both modules are null-checked; field order matters because each provider takes fields
     * assigned above it.
     */
    DelayedBannerAdComponentImpl(s parent, AdModule module, DelayedBannerAdModule delayedModule) {
        this.parentComponent = parent;
        this.delayedBannerAdModule = zzbdg.checkNotNull(delayedModule);
        this.bannerAdCreator = new zzad(delayedModule);
        this.bannerAdFactory = new zzac(delayedModule);
        this.adModule = zzbdg.checkNotNull(module);
        this.adMetadataModule = com.google.android.gms.ads.nonagon.ad.common.zzm.zze(module);
        this.commonModule = com.google.android.gms.ads.nonagon.ad.common.zzk.zza(module);
        // Counts 0 and 2: only parent.bz and parent.bA, with no active view set, unlike the banner
        // component's (0, 3).
        this.lifecycleListeners = zzbdi.zzaq(0, 2).zzaq(parent.bz).zzaq(parent.bA).zzarg();
        this.adLifecycleEmitter = zzbcz.zzan(zzp.zzn(this.lifecycleListeners));
        // Counts 4 and 3: zzap for parent.bN, bO, bP and bT, zzaq for parent.bQ, bR and bS, the
        // banner component's loaded set without its four own listeners.
        this.adLoadedListeners = zzbdi.zzaq(4, 3).zzap(parent.bN).zzap(parent.bO).zzap(parent.bP).zzaq(parent.bQ).zzaq(parent.bR).zzaq(parent.bS).zzap(parent.bT).zzarg();
        this.adLoadedEventEmitter = zzbcz.zzan(zzaa.zzp(this.adLoadedListeners));
        this.adCommonDependencies = com.google.android.gms.ads.nonagon.ad.common.zzl.zzc(module);
        // Takes eight arguments, among them both emitters, so it must be built last.
        this.delayedBannerAd = zzbcz.zzan(new zzae(this.bannerAdCreator, this.bannerAdFactory, parent.a.zzedf, this.adMetadataModule, this.commonModule, this.adLifecycleEmitter, this.adLoadedEventEmitter, this.adCommonDependencies));
    }

    @Override
    public final BannerAd ad() {
        // The module's result is passed through zzbdg.zza, so a null from bannerAd meets the guard
        // with the given message instead of being returned.
        return zzbdg.zza(this.delayedBannerAdModule.bannerAd(this.delayedBannerAd.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
