// Stands in for the Google ads library's banner ad.
package com.google.android.gms.ads.nonagon.ad.banner;

import com.google.android.gms.ads.nonagon.ad.common.Ad;

public abstract class BannerAd extends Ad {
}
