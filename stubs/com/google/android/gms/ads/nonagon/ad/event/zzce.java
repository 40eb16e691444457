// Stands in for the Google ads library's ad metrics listener implementation (event.zzce).
package com.google.android.gms.ads.nonagon.ad.event;

public class zzce implements zzcd {
}
