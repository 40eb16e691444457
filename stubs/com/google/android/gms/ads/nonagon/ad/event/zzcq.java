// Stands in for the Google ads library's third party video event emitter factory (event.zzcq).
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzcq {
    public static zzbdm<ThirdPartyVideoEventEmitter> zzx(zzbdm<Set<ListenerPair<VideoController.VideoLifecycleCallbacks>>> listeners) {
        return () -> new ThirdPartyVideoEventEmitter(listeners.get());
    }
}
