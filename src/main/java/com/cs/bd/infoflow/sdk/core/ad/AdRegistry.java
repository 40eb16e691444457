/*
 * Process-wide list of ad listeners: addListener skips a listener already present (by equals),
 * removeListener drops one, and release empties the list. This class itself never calls the
 * listeners.
 */
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of the info flow's ads while a list shows.
 */
public class AdRegistry implements AdEventSource {
    private static volatile AdRegistry instance;
    private final List<AdListener> listeners = new ArrayList<>();

    public static AdRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (AdRegistry.class) {
                if (instance == null) {
                    instance = new AdRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void addListener(AdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
    }
}
