// Stands in for the Google ads library's ad module: the ad's metadata, response and ad unit id.
package com.google.android.gms.ads.nonagon.ad.common;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.function.Function;

import org.json.JSONObject;

public class AdModule {
    final Bundle adMetadata;
    final JSONObject adResponse;
    final String adUnitId;

    public AdModule(Bundle adMetadata, JSONObject adResponse, String adUnitId) {
        this.adMetadata = adMetadata;
        this.adResponse = adResponse;
        this.adUnitId = adUnitId;
    }

    /** Gives one value of the module; the library's module factories (common.zzk, zzl, zzm) extend it. */
    static class Value<T> implements zzbdm<T> {
        private final AdModule module;
        private final Function<AdModule, T> read;

        Value(AdModule module, Function<AdModule, T> read) {
            this.module = module;
            this.read = read;
        }

        @Override
        public T get() {
            return read.apply(module);
        }
    }
}
