// Stands in for the Google ads library's native ad module factory (nativead.zze): gives the parent's module value as it is.
package com.google.android.gms.ads.nonagon.ad.nativead;

public final class zze {
    public static Object zzc(Object module) {
        return module;
    }
}
