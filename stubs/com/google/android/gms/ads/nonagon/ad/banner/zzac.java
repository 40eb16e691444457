// Stands in for the Google ads library's delayed banner ad module factory (banner.zzac).
package com.google.android.gms.ads.nonagon.ad.banner;

public final class zzac {
    public zzac(DelayedBannerAdModule module) {
    }
}
