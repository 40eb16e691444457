// Stands in for the Google ads library's creative web view factory; only its configurator type is used here.
package com.google.android.gms.ads.nonagon.ad.webview;

public class CreativeWebViewFactory {
    public static class Configurator {
    }
}
