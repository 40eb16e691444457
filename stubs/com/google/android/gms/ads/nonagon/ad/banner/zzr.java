// Stands in for the Google ads library's banner web view factory (banner.zzr): the module's web view.
package com.google.android.gms.ads.nonagon.ad.banner;

import android.view.View;

import com.google.android.gms.internal.ads.zzbdm;

public final class zzr implements zzbdm<View> {
    private final BannerAdModule module;

    public zzr(BannerAdModule module) {
        this.module = module;
    }

    @Override
    public View get() {
        return module.provideWebView();
    }
}
