// Stands in for the Google ads library's ad overlay emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.internal.overlay.AdOverlayListener;

import java.util.Set;

public class AdOverlayEmitter {
    public final Set<ListenerPair<AdOverlayListener>> listeners;

    public AdOverlayEmitter(Set<ListenerPair<AdOverlayListener>> listeners) {
        this.listeners = listeners;
    }
}
