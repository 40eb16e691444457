// Stands in for the Google ads library's Scion banner ad unit exposure monitor.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.internal.activeview.PositionWatcher;

public class ScionBannerAdUnitExposureMonitor implements PositionWatcher.OnMeasurementEventListener {
}
