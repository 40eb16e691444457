// Stands in for the Google ads library's ad JSON factory (activeview.zzo): the ad module's response.
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.nonagon.ad.common.zzk;
import com.google.android.gms.internal.ads.zzbdm;

import org.json.JSONObject;

public final class zzo {
    public static zzbdm<JSONObject> zzh(zzk adResponse) {
        return adResponse;
    }
}
