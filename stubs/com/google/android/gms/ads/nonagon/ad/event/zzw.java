// Stands in for the Google ads library's ad listener emitter factory (event.zzw).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzw {
    public static zzbdm<AdListenerEmitter> zzo(zzbdm<Set<ListenerPair<AdEventListener>>> listeners) {
        return () -> new AdListenerEmitter(listeners.get());
    }
}
