// Stands in for the Google ads library's banner ad consumer factory (zzaih).
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.nonagon.ad.banner.zzi;

public final class zzaih implements zzbdm<zzaig> {
    public zzaih(zzbdm<Context> context, zzbdm<?> ca, zzbdm<?> q, zzi bannerAd) {
    }

    @Override
    public zzaig get() {
        return new zzaig();
    }
}
