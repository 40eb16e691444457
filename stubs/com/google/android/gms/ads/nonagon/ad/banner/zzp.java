// Stands in for the Google ads library's Scion measurement listener pair factory (banner.zzp): the exposure monitor paired with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzp extends ListenerPair.Provider<PositionWatcher.OnMeasurementEventListener> {
    public zzp(BannerAdModule module, zzbdm<ScionBannerAdUnitExposureMonitor> listener, zzd executor) {
        super(listener, executor);
    }
}
