/*
 * Wraps one private SharedPreferences file per name behind a small Store that reads and writes
 * strings and string sets. Writes are applied asynchronously.
 */
package com.cs.bd.luckydog.core.helper.earn;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.luckydog.core.util.ContextHolder;

import java.util.Set;

/**
 * A named key-value store of Lucky Dog, kept in shared preferences.
 */
public class BaseStore {

    /**
     * Shared with subclasses, which read and write their own keys through it.
     */
    protected final Store mPreferences;

    /** Uses the process's context from ContextHolder. */
    public BaseStore(String name) {
        this(ContextHolder.getContext(), name);
    }

    public BaseStore(Context context, String name) {
        // The prefix keeps these files apart from the host's own preferences; the name "setting"
        // gives the file lucky_dog_setting.
        mPreferences = new Store(context.getSharedPreferences("lucky_dog_" + name, Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences mSp;

        Store(SharedPreferences sp) {
            mSp = sp;
        }

        public Store getStore() {
            return this;
        }

        public String getString(String key, String defValue) {
            return mSp.getString(key, defValue);
        }

        public void putString(String key, String value) {
            // apply writes to disk in the background; a read right afterwards still sees the value
            // because the in-memory copy updates at once.
            mSp.edit().putString(key, value).apply();
        }

        public Set<String> getStringSet(String key, Set<String> defValues) {
            // By SharedPreferences rules, the returned set must not be modified.
            return mSp.getStringSet(key, defValues);
        }

        public void putStringSet(String key, Set<String> values) {
            mSp.edit().putStringSet(key, values).apply();
        }
    }
}
