// Stands in for the Google ads library's banner measurement listener set factory (banner.zzn): the OnAdLoadImpressionMonitor paired with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzn extends ListenerPair.SetProvider<PositionWatcher.OnMeasurementEventListener> {
    public zzn(BannerAdModule module, zzbdm<OnAdLoadImpressionMonitor> listener) {
        super(listener, zzd.zzacm());
    }
}
