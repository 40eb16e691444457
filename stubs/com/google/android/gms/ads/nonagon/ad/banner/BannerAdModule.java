// Stands in for the Google ads library's banner ad module: the banner's container, size, web view and info.
package com.google.android.gms.ads.nonagon.ad.banner;

import android.view.View;

public class BannerAdModule {
    final Object container;
    final Object size;
    final View webView;
    final Object info;

    public BannerAdModule(Object container, Object size, View webView, Object info) {
        this.container = container;
        this.size = size;
        this.webView = webView;
        this.info = info;
    }

    public View provideWebView() {
        return webView;
    }
}
