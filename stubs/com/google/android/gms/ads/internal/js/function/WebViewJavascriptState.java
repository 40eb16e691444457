// Stands in for the Google ads library's web view JavaScript state.
package com.google.android.gms.ads.internal.js.function;

public class WebViewJavascriptState {
}
