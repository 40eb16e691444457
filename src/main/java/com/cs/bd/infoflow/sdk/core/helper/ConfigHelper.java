/*
 * Singleton holding the server's SDK config as a JSON object. The constructor reads the last
 * stored JSON, or "{}" when there is none, so the getters answer at once with stored values or
 * their defaults. refresh fetches the config on a new thread and, when the response parses,
 * replaces both the object in memory and the stored text. Every getter returns its default when
 * the key is missing or JSON null.
 */
package com.cs.bd.infoflow.sdk.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.infoflow.sdk.core.data.loader.CacheLoader;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The SDK config served by the content server, kept in preferences. Until one arrives the entrance
 * opens the main screen (-1) and the bring-enter dialog is off (-1).
 */
public class ConfigHelper {
    private static volatile ConfigHelper instance;
    private final SharedPreferences prefs;
    private JsonObject config;

    public static ConfigHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ConfigHelper(Context context) {
        prefs = context.getSharedPreferences("cl_infoflow_config", Context.MODE_PRIVATE);
        // refresh stores text only after it parsed as a JSON object, so this sees such an object
        // or the "{}" default.
        config = JsonParser.parseString(prefs.getString("config", "{}")).getAsJsonObject();
    }

    /**
     * Fetches the config on a new thread and keeps it when it arrives.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = CacheLoader.get(CacheLoader.HOST + "/api/v1/config");
                    // Parsed before storing, so a bad response changes neither the object in
                    // memory nor the stored text.
                    config = JsonParser.parseString(json).getAsJsonObject();
                    prefs.edit().putString("config", json).apply();
                } catch (Exception e) {
                    // A failure is only logged; the previous config stays in use.
                    DebugLog.d("ConfigHelper", "refresh failed: ", e);
                }
            }
        }).start();
    }

    private JsonElement get(String key) {
        JsonElement element = config.get(key);
        // A JSON null counts as missing, so the getters fall back to their defaults.
        return element != null && !element.isJsonNull() ? element : null;
    }

    public int getEntranceMode() {
        // Example: {"entrance_mode":2} gives 2, and a config without the key gives -1.
        return get("entrance_mode") != null ? get("entrance_mode").getAsInt() : -1;
    }

    public int getBringEnterMode() {
        return get("bring_enter_mode") != null ? get("bring_enter_mode").getAsInt() : -1;
    }

    public String getBringEnterEntry() {
        return get("bring_enter_entry") != null ? get("bring_enter_entry").getAsString() : null;
    }

    public String getBringMaterial() {
        return get("bring_material") != null ? get("bring_material").getAsString() : null;
    }

    public long getBringIntervalHours() {
        // 24 hours when the config does not set an interval.
        return get("bring_interval_hours") != null ? get("bring_interval_hours").getAsLong() : 24;
    }

    public String getUserGroup() {
        return get("user_group") != null ? get("user_group").getAsString() : "0";
    }
}
