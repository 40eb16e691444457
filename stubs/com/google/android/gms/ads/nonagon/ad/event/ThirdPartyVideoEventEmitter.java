// Stands in for the Google ads library's third party video event emitter: keeps the listener pairs it is built with.
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.ads.VideoController;

import java.util.Set;

public class ThirdPartyVideoEventEmitter {
    public final Set<ListenerPair<VideoController.VideoLifecycleCallbacks>> listeners;

    public ThirdPartyVideoEventEmitter(Set<ListenerPair<VideoController.VideoLifecycleCallbacks>> listeners) {
        this.listeners = listeners;
    }
}
