// Stands in for the Google ads library's reporting impression listener pair factory (common.zzab): pairs the event reporter with the executor.
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzaea;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzab extends ListenerPair.Provider<AdImpressionListener> {
    private zzab(zzbdm<zzaea> reporter, zzd executor) {
        super(reporter, executor);
    }

    public static zzab zzg(zzbdm<zzaea> reporter, zzd executor) {
        return new zzab(reporter, executor);
    }
}
