// Stands in for the Google ads library's auto click blocker factory (common.zzaf).
package com.google.android.gms.ads.nonagon.ad.common;

import android.content.Context;

import com.google.android.gms.ads.internal.AutoClickBlocker;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.internal.ads.zzbdm;

public final class zzaf {
    public static zzbdm<AutoClickBlocker> zza(zzae module, zzbdm<Context> context, zzbdm<SafeBrowsingReport> report) {
        return AutoClickBlocker::new;
    }
}
