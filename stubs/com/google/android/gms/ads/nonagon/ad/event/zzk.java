// Stands in for the Google ads library's ad lifecycle listener (event.zzk).
package com.google.android.gms.ads.nonagon.ad.event;

public interface zzk {
}
