// Stands in for the Google ads library's active view listener factory (activeview.zze).
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.js.function.WebViewJavascriptState;
import com.google.android.gms.internal.ads.zzbdm;

public final class zze {
    public static zzbdm<ActiveViewListener> zza(zzbdm<WebViewJavascriptState> state, zzbdm<ActiveViewJsonRenderer> renderer,
            zzbdm<?> zzedf, zzbdm<ActiveViewGmsgs> gmsgs, zzbdm<?> zzedj) {
        return ActiveViewListener::new;
    }
}
