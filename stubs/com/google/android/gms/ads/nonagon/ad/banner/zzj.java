// Stands in for the Google ads library's banner loaded listener (banner.zzj): pairs itself with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import android.content.Context;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzj implements zzbdm<ListenerPair<AdLoadedListener>>, AdLoadedListener {
    public zzj(BannerAdModule module, zzbdm<Context> context, zzbdm<?> zzedm, zzk adResponse, zzbdm<?> q) {
    }

    @Override
    public ListenerPair<AdLoadedListener> get() {
        return new ListenerPair<>(this, zzd.zzacm().get());
    }
}
