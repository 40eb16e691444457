// Stands in for the Google ads library's ad loaded event emitter factory (event.zzaa).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzaa {
    public static zzbdm<AdLoadedEventEmitter> zzp(zzbdm<Set<ListenerPair<AdLoadedListener>>> listeners) {
        return () -> new AdLoadedEventEmitter(listeners.get());
    }
}
