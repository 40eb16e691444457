// Stands in for the Google ads library's ad metrics listener factory (event.zzcf).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

public final class zzcf {
    public static zzbdm<zzce> zzj(com.google.android.gms.ads.nonagon.ad.common.zzk adResponse, zzbdm<?> clock) {
        return zzce::new;
    }
}
