package com.fennedex.challenge.plus.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityRegistry {
    private static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static <T extends Activity> boolean isActivityAlive(Class<T> actLooper) {
        Activity activity = getActivity(actLooper);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static <T extends Activity> T getActivity(Class<T> actLooper) {
        return (T) activities.get(actLooper);
    }
}
