// Stands in for the Google ads library's delayed banner ad.
package com.google.android.gms.ads.nonagon.ad.banner;

public final class DelayedBannerAd extends BannerAd {
}
