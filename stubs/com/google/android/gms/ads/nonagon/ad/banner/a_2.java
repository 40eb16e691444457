// Stands in for the Google ads library's concrete banner ad (obfuscated banner.a).
package com.google.android.gms.ads.nonagon.ad.banner;

public final class a_2 extends BannerAd {
}
