// Stands in for the Google ads library's banner ad factory (banner.zzi): the finished ad as the banner ad.
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzi {
    public zzi(BannerAdModule module, zzc rawBannerAd) {
    }

    public static BannerAd zza(BannerAdModule module, a_2 bannerAd) {
        return bannerAd;
    }
}
