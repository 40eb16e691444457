// Stands in for the Google ads library's on-ad-load impression monitor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;

public class OnAdLoadImpressionMonitor implements AdLoadedListener, PositionWatcher.OnMeasurementEventListener {
}
