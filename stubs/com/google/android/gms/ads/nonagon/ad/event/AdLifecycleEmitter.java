// Stands in for the Google ads library's ad lifecycle emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class AdLifecycleEmitter {
    public final Set<ListenerPair<zzk>> listeners;

    public AdLifecycleEmitter(Set<ListenerPair<zzk>> listeners) {
        this.listeners = listeners;
    }
}
