// Stands in for the Google ads library's delayed banner ad module: the delayed ad is the banner ad.
package com.google.android.gms.ads.nonagon.ad.banner;

public class DelayedBannerAdModule {
    public BannerAd bannerAd(DelayedBannerAd ad) {
        return ad;
    }
}
