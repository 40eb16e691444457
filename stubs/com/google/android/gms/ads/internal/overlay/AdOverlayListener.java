// Stands in for the Google ads library's ad overlay listener.
package com.google.android.gms.ads.internal.overlay;

public interface AdOverlayListener {
}
