// Stands in for the Google ads library's active view JSON renderer factory (activeview.zzc).
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.activeview.ActiveViewInfo;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzc {
    public static zzbdm<ActiveViewJsonRenderer> zza(zzbdm<?> e, zzbdm<ActiveViewInfo> info) {
        return ActiveViewJsonRenderer::new;
    }
}
