// Stands in for the Google ads library's ad impression emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import java.util.Set;

public class AdImpressionEmitter {
    public final Set<ListenerPair<AdImpressionListener>> listeners;

    public AdImpressionEmitter(Set<ListenerPair<AdImpressionListener>> listeners) {
        this.listeners = listeners;
    }
}
