// Stands in for the Google ads library's ad metrics listener pair factory (common.zzy).
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.zzcd;
import com.google.android.gms.ads.nonagon.ad.event.zzce;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzy extends ListenerPair.Provider<zzcd> {
    private zzy(zzbdm<zzce> listener, zzd executor) {
        super(listener, executor);
    }

    public static zzy zzd(zzbdm<zzce> listener, zzd executor) {
        return new zzy(listener, executor);
    }
}
