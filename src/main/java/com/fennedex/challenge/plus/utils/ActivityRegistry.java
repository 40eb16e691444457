/*
 * Tracks the latest live instance of each Activity class in a static map so other code can ask
 * whether that class is alive. register overwrites any earlier instance of the same class.
 * unregister removes the entry only if it still holds the given instance, so a destroyed older
 * instance cannot drop a newer one.
 */
package com.fennedex.challenge.plus.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityRegistry {
    /**
     * Holds one entry per class, with insertion order kept by LinkedHashMap; the map has no
     * synchronization.
     */
    private static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static <T extends Activity> boolean isActivityAlive(Class<T> activityClass) {
        Activity activity = getActivity(activityClass);
        // Counts an activity as alive only while it is registered and neither finishing nor
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Called from the application's activity callbacks: created records, destroyed drops.
     */
    public static void register(Activity activity) {
        activities.put(activity.getClass(), activity);
    }

    public static void unregister(Activity activity) {
        // Compares by identity: if a second instance of the class was registered after this one,
        // the entry is left alone.
        if (activities.get(activity.getClass()) == activity) {
            activities.remove(activity.getClass());
        }
    }

    private static <T extends Activity> T getActivity(Class<T> activityClass) {
        // Each key is the stored instance's own getClass(), so the value under activityClass has
        // that type.
        return (T) activities.get(activityClass);
    }
}
