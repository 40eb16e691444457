// Stands in for the Google ads library's Open Measurement banner monitor factory (banner.zzaf).
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzaf implements zzbdm<OmidBannerMonitor> {
    public zzaf(zzbdm<?> e, zzr webView, zzk adResponse, zzbdm<?> zzedm) {
    }

    @Override
    public OmidBannerMonitor get() {
        return new OmidBannerMonitor();
    }
}
