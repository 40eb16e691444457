// Stands in for the Google ads library's ad signal state module (common.zzax).
package com.google.android.gms.ads.nonagon.ad.common;

public class zzax {
}
