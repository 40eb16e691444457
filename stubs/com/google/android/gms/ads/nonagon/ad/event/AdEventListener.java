// Stands in for the Google ads library's ad event listener.
package com.google.android.gms.ads.nonagon.ad.event;

public interface AdEventListener {
}
