// Stands in for the Google ads library's banner loaded listener pair factory (banner.zzm): the OmidBannerMonitor paired with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzm extends ListenerPair.Provider<AdLoadedListener> {
    public zzm(BannerAdModule module, zzbdm<OmidBannerMonitor> listener) {
        super(listener, zzd.zzacm());
    }
}
