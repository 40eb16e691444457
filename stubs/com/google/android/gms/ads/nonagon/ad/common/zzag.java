// Stands in for the Google ads library's ad overlay listener module (common.zzag).
package com.google.android.gms.ads.nonagon.ad.common;

public class zzag {
}
