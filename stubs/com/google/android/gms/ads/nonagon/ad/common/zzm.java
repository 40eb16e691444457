// Stands in for the Google ads library's ad metadata factory (common.zzm): gives the ad module's ad metadata.
package com.google.android.gms.ads.nonagon.ad.common;

import android.os.Bundle;

public final class zzm extends AdModule.Value<Bundle> {
    private zzm(AdModule module) {
        super(module, zzm::zzf);
    }

    public static zzm zze(AdModule module) {
        return new zzm(module);
    }

    public static Bundle zzf(AdModule module) {
        return module.adMetadata;
    }
}
