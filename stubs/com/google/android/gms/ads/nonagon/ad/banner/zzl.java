// Stands in for the Google ads library's banner impression listener pair factory (banner.zzl): the OmidBannerMonitor paired with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzl extends ListenerPair.Provider<AdImpressionListener> {
    public zzl(BannerAdModule module, zzbdm<OmidBannerMonitor> listener) {
        super(listener, zzd.zzacm());
    }
}
