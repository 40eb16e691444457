// Stand-in for Google's advertising id client (com.google.android.gms.ads.identifier): an id made once and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Here the id is a random UUID saved in app preferences, not fetched from Google Play services
     * as the real client does.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        if (!sp.contains("id")) {
            sp.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(sp.getString("id", null));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
