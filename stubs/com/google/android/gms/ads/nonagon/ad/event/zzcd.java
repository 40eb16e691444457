// Stands in for the Google ads library's ad metrics listener (event.zzcd).
package com.google.android.gms.ads.nonagon.ad.event;

public interface zzcd {
}
