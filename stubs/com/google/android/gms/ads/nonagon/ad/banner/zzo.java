// Stands in for the Google ads library's Scion exposure parameters (banner.zzo).
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.internal.ads.zzbdm;

public final class zzo {
    public zzo(BannerAdModule module, zzbdm<?> e, zzbdm<?> q) {
    }
}
