// Stands in for the Google ads library's ad overlay listener factory (common.zzo).
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzo {
    public static zzbdm<zzn> zzj(zzbdm<AdListenerEmitter> adListenerEmitter) {
        return zzn::new;
    }
}
