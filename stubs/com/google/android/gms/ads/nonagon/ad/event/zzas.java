// Stands in for the Google ads library's ad unload emitter factory (event.zzas).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzas {
    public static zzbdm<AdUnloadEmitter> zzt(zzbdm<Set<ListenerPair<AdUnloadListener>>> listeners) {
        return () -> new AdUnloadEmitter(listeners.get());
    }
}
