// Stands in for the Google ads library's banner size factory (banner.zzf): the module's size.
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzf {
    public zzf(BannerAdModule module) {
    }

    public static Object zza(BannerAdModule module) {
        return module.size;
    }
}
