// Stands in for the Google ads library's banner loaded listener set factory (banner.zzk): the OnAdLoadImpressionMonitor paired with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzk extends ListenerPair.SetProvider<AdLoadedListener> {
    public zzk(BannerAdModule module, zzbdm<OnAdLoadImpressionMonitor> listener) {
        super(listener, zzd.zzacm());
    }
}
