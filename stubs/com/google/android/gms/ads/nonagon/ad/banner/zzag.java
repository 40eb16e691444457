// Stands in for the Google ads library's on-ad-load impression monitor factory (banner.zzag).
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionEmitter;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzag implements zzbdm<OnAdLoadImpressionMonitor> {
    public zzag(zzk adResponse, zzbdm<AdImpressionEmitter> impressionEmitter) {
    }

    @Override
    public OnAdLoadImpressionMonitor get() {
        return new OnAdLoadImpressionMonitor();
    }
}
