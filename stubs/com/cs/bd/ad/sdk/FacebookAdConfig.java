// Stand-in for the maker's ad SDK FacebookAdConfig: the Facebook banner size of a request.
package com.cs.bd.ad.sdk;

import com.facebook.ads.AdSize;

public class FacebookAdConfig {
    public final AdSize adSize;

    public FacebookAdConfig(AdSize adSize) {
        this.adSize = adSize;
    }
}
