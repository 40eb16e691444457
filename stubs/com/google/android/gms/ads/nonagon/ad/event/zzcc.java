// Stands in for the Google ads library's ad metrics emitter factory (event.zzcc).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzcc {
    public static zzbdm<zzca> zzw(zzbdm<Set<ListenerPair<zzcd>>> listeners) {
        return () -> new zzca(listeners.get());
    }
}
