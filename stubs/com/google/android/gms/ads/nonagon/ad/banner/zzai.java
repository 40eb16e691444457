// Stands in for the Google ads library's Scion exposure monitor factory (banner.zzai).
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.internal.ads.zzbdm;

public final class zzai implements zzbdm<ScionBannerAdUnitExposureMonitor> {
    public zzai(zzo params) {
    }

    @Override
    public ScionBannerAdUnitExposureMonitor get() {
        return new ScionBannerAdUnitExposureMonitor();
    }
}
