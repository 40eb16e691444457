// Stands in for the Google ads library's active view lifecycle listener set factory (activeview.zzj): the active view listener paired with the executor.
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.nonagon.ad.event.zzk;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

import org.json.JSONObject;

public final class zzj {
    public static zzbdm<Set<ListenerPair<zzk>>> zzc(zzbdm<ActiveViewListener> listener, zzd executor, zzbdm<JSONObject> adJson) {
        return new ListenerPair.SetProvider<>(listener, executor);
    }
}
