// Stands in for the Google ads library's ad event reporter (zzaea), which listens to ad events, clicks, impressions and loads.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.AdClickListener;
import com.google.android.gms.ads.nonagon.ad.event.AdEventListener;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;

public class zzaea implements AdEventListener, AdClickListener, AdImpressionListener, AdLoadedListener {
}
