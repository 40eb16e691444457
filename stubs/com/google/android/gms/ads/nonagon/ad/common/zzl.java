// Stands in for the Google ads library's ad unit id factory (common.zzl): gives the ad module's ad unit id.
package com.google.android.gms.ads.nonagon.ad.common;

public final class zzl extends AdModule.Value<String> {
    private zzl(AdModule module) {
        super(module, zzl::zzd);
    }

    public static zzl zzc(AdModule module) {
        return new zzl(module);
    }

    public static String zzd(AdModule module) {
        return module.adUnitId;
    }
}
