// Stands in for the Google ads library's banner format factory (banner.zzx); its value is not read here.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.internal.ads.zzbdm;

public final class zzx {
    public static zzbdm<Object> zzyp() {
        return Object::new;
    }
}
