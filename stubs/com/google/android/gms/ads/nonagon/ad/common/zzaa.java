// Stands in for the Google ads library's reporting ad event listener pair factory (common.zzaa): pairs the event reporter with the executor.
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.nonagon.ad.event.AdEventListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzaea;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzaa extends ListenerPair.Provider<AdEventListener> {
    private zzaa(zzbdm<zzaea> reporter, zzd executor) {
        super(reporter, executor);
    }

    public static zzaa zzf(zzbdm<zzaea> reporter, zzd executor) {
        return new zzaa(reporter, executor);
    }
}
