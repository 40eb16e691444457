// Stands in for the Google ads library's common ad member injector (common.zzad).
package com.google.android.gms.ads.nonagon.ad.common;

import android.os.Bundle;

import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;

import org.json.JSONObject;

/**
 * Each overload stores its argument in one Ad field; a bare null argument is ambiguous.
 */
public final class zzad {
    public static void zza(Ad ad, Bundle adMetadata) {
        ad.adMetadata = adMetadata;
    }

    public static void zza(Ad ad, JSONObject adResponse) {
        ad.adResponse = adResponse;
    }

    public static void zza(Ad ad, String adUnitId) {
        ad.adUnitId = adUnitId;
    }

    public static void zza(Ad ad, AdLifecycleEmitter emitter) {
        ad.lifecycleEmitter = emitter;
    }

    public static void zza(Ad ad, AdLoadedEventEmitter emitter) {
        ad.loadedEventEmitter = emitter;
    }
}
