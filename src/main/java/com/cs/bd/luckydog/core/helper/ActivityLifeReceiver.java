/*
 * Lifecycle listener registered on the host Application. When built with requestCredits true, each
 * activity resume starts LuckyDogService with command 4; when false, resumes do nothing.
 */
package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.app.Application;

import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.util.ActivityLifeListener;
import com.cs.bd.luckydog.core.util.Logger;

/**
 * Watches the host's activities: each time one comes to the front, the service refreshes the
 * credits (command 4).
 */
public class ActivityLifeReceiver extends ActivityLifeListener {

    /**
     * Fixed at registration time and cannot be changed afterwards.
     */
    private final boolean mRequestCredits;

    private ActivityLifeReceiver(boolean requestCredits) {
        mRequestCredits = requestCredits;
    }

    public static ActivityLifeListener register(Application application, boolean requestCredits) {
        ActivityLifeReceiver receiver = new ActivityLifeReceiver(requestCredits);
        application.registerActivityLifecycleCallbacks(receiver);
        return receiver;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mRequestCredits) {
            try {
                // Any failure to start the service, such as Android refusing a start from the
                // background, is logged and dropped, so the host's resume goes on undisturbed.
                activity.startService(new LuckyDogService.IntentBuilder(activity, 4).build());
            } catch (Throwable throwable) {
                Logger.e("ActivityLifeReceiver", "onActivityResumed: ", throwable);
            }
        }
    }
}
