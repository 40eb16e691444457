// Stands in for the Google ads library's delayed banner ad component.
package com.google.android.gms.ads.nonagon.ad.banner;

public interface DelayedBannerAdComponent {
    BannerAd ad();
}
