// Stands in for the Google ads library's measurement event emitter factory (event.zzbz).
package com.google.android.gms.ads.nonagon.ad.event;

import android.content.Context;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

public final class zzbz {
    public static zzbdm<MeasurementEventEmitter> zzi(zzbdm<Context> context, zzbdm<Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>>> listeners) {
        return () -> new MeasurementEventEmitter(listeners.get());
    }
}
