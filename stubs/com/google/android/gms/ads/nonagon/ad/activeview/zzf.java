// Stands in for the Google ads library's active view gmsgs factory (activeview.zzf).
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.activeview.ActiveViewInfo;
import com.google.android.gms.ads.internal.js.function.WebViewJavascriptState;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzf {
    public static zzbdm<ActiveViewGmsgs> zzb(zzbdm<ActiveViewInfo> info, zzbdm<WebViewJavascriptState> state) {
        return ActiveViewGmsgs::new;
    }
}
