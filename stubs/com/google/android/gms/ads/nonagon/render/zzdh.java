// Stands in for the Google ads library's bundle of a banner's seven emitters (render.zzdh).
package com.google.android.gms.ads.nonagon.render;

import com.google.android.gms.ads.nonagon.ad.event.AdClickEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdOverlayEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AppEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.ThirdPartyVideoEventEmitter;

public class zzdh {
    public zzdh(AdClickEmitter click, AdImpressionEmitter impression, AdListenerEmitter listener, AdLoadedEventEmitter loaded,
            AppEventEmitter appEvent, AdOverlayEmitter overlay, ThirdPartyVideoEventEmitter video) {
    }
}
