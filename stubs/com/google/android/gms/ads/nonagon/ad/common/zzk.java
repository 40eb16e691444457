// Stands in for the Google ads library's ad response factory (common.zzk): gives the ad module's ad response.
package com.google.android.gms.ads.nonagon.ad.common;

import org.json.JSONObject;

public final class zzk extends AdModule.Value<JSONObject> {
    private zzk(AdModule module) {
        super(module, zzk::zzb);
    }

    public static zzk zza(AdModule module) {
        return new zzk(module);
    }

    public static JSONObject zzb(AdModule module) {
        return module.adResponse;
    }
}
