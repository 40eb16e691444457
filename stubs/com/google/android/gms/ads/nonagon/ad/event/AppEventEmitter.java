// Stands in for the Google ads library's app event emitter.
package com.google.android.gms.ads.nonagon.ad.event;

public class AppEventEmitter {
}
