// Stands in for the Google ads library's position watcher; only its measurement listener type is used here.
package com.google.android.gms.ads.internal.activeview;

public class PositionWatcher {
    public interface OnMeasurementEventListener {
    }
}
