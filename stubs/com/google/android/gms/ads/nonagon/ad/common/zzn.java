// Stands in for the Google ads library's ad overlay listener (common.zzn).
package com.google.android.gms.ads.nonagon.ad.common;

import com.google.android.gms.ads.internal.overlay.AdOverlayListener;

public class zzn implements AdOverlayListener {
}
