// Stands in for the Google ads library's ad unload emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class AdUnloadEmitter {
    public final Set<ListenerPair<AdUnloadListener>> listeners;

    public AdUnloadEmitter(Set<ListenerPair<AdUnloadListener>> listeners) {
        this.listeners = listeners;
    }
}
