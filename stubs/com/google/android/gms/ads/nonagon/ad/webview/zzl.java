// Stands in for the Google ads library's creative web view configurator factory (webview.zzl).
package com.google.android.gms.ads.nonagon.ad.webview;

import com.google.android.gms.ads.internal.AutoClickBlocker;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewListener;
import com.google.android.gms.ads.nonagon.ad.event.AdClickEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdOverlayEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdUnloadEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AppEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.MeasurementEventEmitter;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzl {
    public static zzbdm<CreativeWebViewFactory.Configurator> zza(zzbdm<AdClickEmitter> click, zzbdm<AdListenerEmitter> listener,
            zzbdm<?> ce, zzbdm<AdOverlayEmitter> overlay, zzbdm<AppEventEmitter> appEvent, zzbdm<?> zzedf,
            zzbdm<MeasurementEventEmitter> measurement, zzbdm<ActiveViewListener> activeView, zzbdm<AutoClickBlocker> autoClickBlocker,
            zzbdm<AdLifecycleEmitter> lifecycle, zzbdm<SafeBrowsingReport> safeBrowsing, zzbdm<?> ai, zzbdm<AdUnloadEmitter> unload) {
        return CreativeWebViewFactory.Configurator::new;
    }
}
