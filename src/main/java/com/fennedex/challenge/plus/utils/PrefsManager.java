/*
 * Acts as a singleton facade over one private SharedPreferences file. The file is fetched through
 * GameApplication's context on every call, so it works only once that context exists. Typed
 * getters return the supplied default for missing keys. Every write goes through put, which
 * chooses the editor method from the value's runtime type.
 */
package com.fennedex.challenge.plus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennedex.challenge.plus.GameApplication;

/**
 * The app's preferences, the SharedPreferences file "WordBlizt" that other code also opens by name.
 */
public class PrefsManager {
    private static final PrefsManager instance = new PrefsManager();

    public static PrefsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call instead of cached; the platform returns the same object for the
        // same name within a process.
        return GameApplication.getAppContext().getSharedPreferences("WordBlizt", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    /**
     * Stores the value under its own type, so that the typed getters read it back.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Boxed primitives map to matching typed setters. For example, putLong(key, 5L) boxes to
        // Long and lands in editor.putLong, so getLong reads it back. Any other type, such as
        // Double, is stored as text, and a typed number getter on that key would throw
        // ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value reaches putString(key, null), which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }
}
