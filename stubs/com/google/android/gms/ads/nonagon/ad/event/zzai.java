// Stands in for the Google ads library's ad overlay emitter factory (event.zzai).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.internal.overlay.AdOverlayListener;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzai {
    public static zzbdm<AdOverlayEmitter> zzr(zzbdm<Set<ListenerPair<AdOverlayListener>>> listeners) {
        return () -> new AdOverlayEmitter(listeners.get());
    }
}
