package com.cs.bd.luckydog.core.helper.earn;

import android.content.Context;

import com.cs.bd.luckydog.core.SdkParams;

import java.util.UUID;

/**
 * The service's saved settings: the last params it was set up with, so that a restart without
 * params can set up again, and the user id it asks the server with.
 */
public class SettingRepo extends BaseStore {

    private static volatile SettingRepo sInstance;

    private SettingRepo(Context context) {
        super(context, "setting");
    }

    public static SettingRepo getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SettingRepo.class) {
                if (sInstance == null) {
                    sInstance = new SettingRepo(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void saveParams(SdkParams params) {
        mPreferences.putString("params", params.toString());
    }

    public ParamsBuilder getParamsBuilder() {
        return new ParamsBuilder(mPreferences.getString("params", null));
    }

    /** Made once, then kept. */
    public synchronized String getUserId() {
        String userId = mPreferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            mPreferences.putString("user_id", userId);
        }
        return userId;
    }

    public static class ParamsBuilder {
        private final String mJson;

        ParamsBuilder(String json) {
            mJson = json;
        }

        /** Null when no params were saved. */
        public SdkParams build() {
            return SdkParams.fromJson(mJson);
        }
    }
}
