// Stands in for the Google ads library's Open Measurement banner monitor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;

public class OmidBannerMonitor implements AdImpressionListener, AdLoadedListener {
}
