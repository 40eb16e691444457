// Stands in for the Google ads library's banner position tracker (banner.zzq), an unload listener: pairs itself with the executor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdUnloadListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzq implements zzbdm<ListenerPair<AdUnloadListener>>, AdUnloadListener {
    public zzq(BannerAdModule module, zzbdm<?> bd) {
    }

    @Override
    public ListenerPair<AdUnloadListener> get() {
        return new ListenerPair<>(this, zzd.zzacm().get());
    }
}
