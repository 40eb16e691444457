// Stands in for the Google ads library's ad click emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.internal.client.AdClickListener;

import java.util.Set;

public class AdClickEmitter {
    public final Set<ListenerPair<AdClickListener>> listeners;

    public AdClickEmitter(Set<ListenerPair<AdClickListener>> listeners) {
        this.listeners = listeners;
    }
}
