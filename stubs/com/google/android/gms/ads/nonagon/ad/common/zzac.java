// Stands in for the Google ads library's reporting loaded listener pair factory (common.zzac): pairs the event reporter with the executor.
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzaea;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzac extends ListenerPair.Provider<AdLoadedListener> {
    private zzac(zzbdm<zzaea> reporter, zzd executor) {
        super(reporter, executor);
    }

    public static zzac zzh(zzbdm<zzaea> reporter, zzd executor) {
        return new zzac(reporter, executor);
    }
}
