// Stands in for the Google ads library's raw banner ad factory (banner.zzc).
package com.google.android.gms.ads.nonagon.ad.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.ads.nonagon.ad.common.zzl;
import com.google.android.gms.ads.nonagon.ad.common.zzm;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.zzca;
import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzbdm;

/**
 * Ignores every argument: the constructor keeps no provider, and zza returns a new a_2 on each
 * call.
 */
public final class zzc {
    public zzc(zzbdm<Context> context, zzg container, zzf size, zzr webView, zzh info, zzbdm<?> cb, zzbdm<zzca> metrics,
            zzbdm<zzaig> consumer, zzm adMetadata, zzk adResponse, zzbdm<AdLifecycleEmitter> lifecycle,
            zzbdm<AdLoadedEventEmitter> loaded, zzl adUnitId) {
    }

    public static a_2 zza(Context context, Object container, Object size, View webView, Object info, Object nativeModule,
            zzca metrics, zzbdm<zzaig> consumer) {
        return new a_2();
    }
}
