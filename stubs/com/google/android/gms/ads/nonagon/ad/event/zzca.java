// Stands in for the Google ads library's ad metrics emitter (event.zzca): keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class zzca {
    public final Set<ListenerPair<zzcd>> listeners;

    public zzca(Set<ListenerPair<zzcd>> listeners) {
        this.listeners = listeners;
    }
}
