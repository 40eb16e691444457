// Stands in for the Google ads library's ad event reporter factory (zzaeb).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.ads.nonagon.ad.common.zzm;

public final class zzaeb {
    public static zzbdm<zzaea> zza(zzm adMetadata, zzk adResponse, zzbdm<?> clock) {
        return zzaea::new;
    }
}
