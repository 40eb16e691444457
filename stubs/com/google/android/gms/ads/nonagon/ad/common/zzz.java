// Stands in for the Google ads library's reporting click listener pair factory (common.zzz): pairs the event reporter with the executor.
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.internal.client.AdClickListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzaea;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzz extends ListenerPair.Provider<AdClickListener> {
    private zzz(zzbdm<zzaea> reporter, zzd executor) {
        super(reporter, executor);
    }

    public static zzz zze(zzbdm<zzaea> reporter, zzd executor) {
        return new zzz(reporter, executor);
    }
}
