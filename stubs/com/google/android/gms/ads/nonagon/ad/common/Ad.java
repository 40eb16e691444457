// Stands in for the Google ads library's common ad base: holds what the member injector (common.zzad) gives it.
package com.google.android.gms.ads.nonagon.ad.common;

import android.os.Bundle;

import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;

import org.json.JSONObject;

public class Ad {
    public Bundle adMetadata;
    public JSONObject adResponse;
    public String adUnitId;
    public AdLifecycleEmitter lifecycleEmitter;
    public AdLoadedEventEmitter loadedEventEmitter;
}
