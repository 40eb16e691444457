// Stand-in for Google Mobile Ads' MediationAdRequest: the request handed to a mediation adapter.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
