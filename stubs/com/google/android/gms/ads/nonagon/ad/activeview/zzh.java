// Stands in for the Google ads library's active view info factory (activeview.zzh).
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.activeview.ActiveViewInfo;
import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.internal.ads.zzbdm;

import org.json.JSONObject;

public final class zzh {
    public static zzbdm<ActiveViewInfo> zza(zzk adResponse, zzbdm<?> zzedm, zzbdm<JSONObject> adJson, zzbdm<?> format) {
        return ActiveViewInfo::new;
    }
}
