// Stands in for the Google ads library's parent ad component (obfuscated nonagon.s): the providers and set contributors the banner components read.
package com.google.android.gms.ads.nonagon;

import android.content.Context;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.internal.client.AdClickListener;
import com.google.android.gms.ads.internal.overlay.AdOverlayListener;
import com.google.android.gms.ads.nonagon.ad.event.AdEventListener;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.AdUnloadListener;
import com.google.android.gms.ads.nonagon.ad.event.AppEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.zzcd;
import com.google.android.gms.ads.nonagon.ad.event.zzk;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

class s {
    zza a = new zza();
    Object b;
    zzbdm<Context> n;
    zzbdm<AppEventEmitter> bX;
    zzbdm<?> e, q, u, bd, ai, ca, cb, ce;
    zzbdm<Set<ListenerPair<zzk>>> bz, bA;
    zzbdm<ListenerPair<AdEventListener>> bB;
    zzbdm<Set<ListenerPair<AdEventListener>>> bC, bD;
    zzbdm<ListenerPair<AdClickListener>> bE, bF;
    zzbdm<Set<ListenerPair<AdClickListener>>> bG, bH;
    zzbdm<ListenerPair<AdImpressionListener>> bI, bJ;
    zzbdm<Set<ListenerPair<AdImpressionListener>>> bK, bL;
    zzbdm<Set<ListenerPair<zzcd>>> bM;
    zzbdm<ListenerPair<AdLoadedListener>> bN, bO, bP, bT;
    zzbdm<Set<ListenerPair<AdLoadedListener>>> bQ, bR, bS;
    zzbdm<Set<ListenerPair<AdOverlayListener>>> bY;
    zzbdm<Set<ListenerPair<VideoController.VideoLifecycleCallbacks>>> bZ;
    zzbdm<Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>>> cf;
    zzbdm<Set<ListenerPair<AdUnloadListener>>> cg;

    /** The app-wide providers the parent component holds (its field a). */
    static class zza {
        zzbdm<?> zzeei, zzedm, zzedf, zzedj, zzeej;
    }
}
