/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk.IronSource): it serves no
 * ads and only takes the lifecycle calls the app makes.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
