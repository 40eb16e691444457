// Stands in for the Google ads library's delayed banner ad module factory (banner.zzad).
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzad {
    public zzad(DelayedBannerAdModule module) {
    }
}
