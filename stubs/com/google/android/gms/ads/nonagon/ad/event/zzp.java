// Stands in for the Google ads library's ad lifecycle emitter factory (event.zzp).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzp {
    public static zzbdm<AdLifecycleEmitter> zzn(zzbdm<Set<ListenerPair<zzk>>> listeners) {
        return () -> new AdLifecycleEmitter(listeners.get());
    }
}
