// Stands in for the Google ads library's delayed banner ad factory (banner.zzae): a new delayed ad given the module values and emitters.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.ads.nonagon.ad.common.zzl;
import com.google.android.gms.ads.nonagon.ad.common.zzm;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzae implements zzbdm<DelayedBannerAd> {
    private final zzm adMetadata;
    private final zzk adResponse;
    private final zzbdm<AdLifecycleEmitter> lifecycle;
    private final zzbdm<AdLoadedEventEmitter> loaded;
    private final zzl adUnitId;

    public zzae(zzad creator, zzac factory, zzbdm<?> zzedf, zzm adMetadata, zzk adResponse,
            zzbdm<AdLifecycleEmitter> lifecycle, zzbdm<AdLoadedEventEmitter> loaded, zzl adUnitId) {
        this.adMetadata = adMetadata;
        this.adResponse = adResponse;
        this.lifecycle = lifecycle;
        this.loaded = loaded;
        this.adUnitId = adUnitId;
    }

    @Override
    public DelayedBannerAd get() {
        DelayedBannerAd ad = new DelayedBannerAd();
        com.google.android.gms.ads.nonagon.ad.common.zzad.zza(ad, adMetadata.get());
        com.google.android.gms.ads.nonagon.ad.common.zzad.zza(ad, adResponse.get());
        com.google.android.gms.ads.nonagon.ad.common.zzad.zza(ad, lifecycle.get());
        com.google.android.gms.ads.nonagon.ad.common.zzad.zza(ad, loaded.get());
        com.google.android.gms.ads.nonagon.ad.common.zzad.zza(ad, adUnitId.get());
        return ad;
    }
}
