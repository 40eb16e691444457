// Stands in for the Google ads library's ad click emitter factory (event.zzb).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.internal.client.AdClickListener;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzb {
    public static zzbdm<AdClickEmitter> zzl(zzbdm<Set<ListenerPair<AdClickListener>>> listeners) {
        return () -> new AdClickEmitter(listeners.get());
    }
}
