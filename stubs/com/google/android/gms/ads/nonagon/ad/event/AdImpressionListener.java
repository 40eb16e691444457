// Stands in for the Google ads library's ad impression listener.
package com.google.android.gms.ads.nonagon.ad.event;

public interface AdImpressionListener {
}
