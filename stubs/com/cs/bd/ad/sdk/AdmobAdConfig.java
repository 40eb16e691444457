// Stand-in for the maker's ad SDK AdmobAdConfig: the AdMob banner size of a request.
package com.cs.bd.ad.sdk;

import com.google.android.gms.ads.AdSize;

public class AdmobAdConfig {
    public final AdSize adSize;

    public AdmobAdConfig(AdSize adSize) {
        this.adSize = adSize;
    }
}
