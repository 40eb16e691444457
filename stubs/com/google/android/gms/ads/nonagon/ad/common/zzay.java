// Stands in for the Google ads library's safe browsing report factory (common.zzay).
package com.google.android.gms.ads.nonagon.ad.common;

import android.content.Context;

import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzay {
    public static zzbdm<SafeBrowsingReport> zza(zzax module, zzbdm<Context> context, zzbdm<?> zzedm, zzk adResponse, zzbdm<?> zzeej) {
        return SafeBrowsingReport::new;
    }
}
