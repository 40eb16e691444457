// Stands in for the Google ads library's banner info factory (banner.zzh): the module's info.
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzh {
    public zzh(BannerAdModule module) {
    }

    public static Object zzc(BannerAdModule module) {
        return module.info;
    }
}
