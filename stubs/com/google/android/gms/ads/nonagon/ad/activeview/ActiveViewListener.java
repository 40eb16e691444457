// Stands in for the Google ads library's active view listener, which listens to lifecycle, impression and measurement events.
package com.google.android.gms.ads.nonagon.ad.activeview;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.zzk;

public class ActiveViewListener implements zzk, AdImpressionListener, PositionWatcher.OnMeasurementEventListener {
}
