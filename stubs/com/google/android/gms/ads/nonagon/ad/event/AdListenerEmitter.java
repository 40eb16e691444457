// Stands in for the Google ads library's ad listener emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class AdListenerEmitter {
    public final Set<ListenerPair<AdEventListener>> listeners;

    public AdListenerEmitter(Set<ListenerPair<AdEventListener>> listeners) {
        this.listeners = listeners;
    }
}
