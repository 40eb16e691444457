// Stands in for the Google ads library's banner container factory (banner.zzg): the module's container.
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzg {
    public zzg(BannerAdModule module) {
    }

    public static Object zzb(BannerAdModule module) {
        return module.container;
    }
}
