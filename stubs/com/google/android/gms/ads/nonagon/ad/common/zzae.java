// Stands in for the Google ads library's click counter module (common.zzae).
package com.google.android.gms.ads.nonagon.ad.common;

public class zzae {
}
