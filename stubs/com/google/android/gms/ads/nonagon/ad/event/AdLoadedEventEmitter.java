// Stands in for the Google ads library's ad loaded event emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class AdLoadedEventEmitter {
    public final Set<ListenerPair<AdLoadedListener>> listeners;

    public AdLoadedEventEmitter(Set<ListenerPair<AdLoadedListener>> listeners) {
        this.listeners = listeners;
    }
}
