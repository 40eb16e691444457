// Stands in for the Google ads library's ad impression emitter factory (event.zzj).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzj {
    public static zzbdm<AdImpressionEmitter> zzm(zzbdm<Set<ListenerPair<AdImpressionListener>>> listeners) {
        return () -> new AdImpressionEmitter(listeners.get());
    }
}
