// Stands in for the Google ads library's ad overlay listener pair factory (common.zzah).
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.internal.overlay.AdOverlayListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzah extends ListenerPair.Provider<AdOverlayListener> {
    private zzah(zzbdm<zzn> listener) {
        super(listener, zzd.zzacm());
    }

    public static zzah zza(zzag module, zzbdm<zzn> listener) {
        return new zzah(listener);
    }
}
