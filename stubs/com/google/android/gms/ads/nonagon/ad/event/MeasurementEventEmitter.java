// Stands in for the Google ads library's measurement event emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;

import java.util.Set;

public class MeasurementEventEmitter {
    public final Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>> listeners;

    public MeasurementEventEmitter(Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>> listeners) {
        this.listeners = listeners;
    }
}
