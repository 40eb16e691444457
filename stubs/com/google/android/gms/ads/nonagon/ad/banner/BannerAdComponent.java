// Stands in for the Google ads library's banner ad component.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdClickEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.ad.event.MeasurementEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.zzca;
import com.google.android.gms.ads.nonagon.ad.webview.CreativeWebViewFactory;
import com.google.android.gms.ads.nonagon.render.zzdh;

public abstract class BannerAdComponent {
    public abstract AdLifecycleEmitter adLifecycleEmitter();

    public abstract AdListenerEmitter zzxs();

    public abstract AdClickEmitter zzxt();

    public abstract AdImpressionEmitter adImpressionEmitter();

    public abstract zzca zzxu();

    public abstract zzdh zzxv();

    public abstract BannerAd getBannerAd();

    public abstract CreativeWebViewFactory.Configurator creativeWebViewConfigurator();

    public abstract MeasurementEventEmitter measurementEventEmitter();
}
