// Stands in for the Google ads library's web view JavaScript state factory (activeview.zzi).
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.js.function.WebViewJavascriptState;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzi {
    public static zzbdm<WebViewJavascriptState> zzg(zzbdm<?> zzeei) {
        return WebViewJavascriptState::new;
    }
}
