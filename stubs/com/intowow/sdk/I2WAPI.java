/*
 * Stand-in for the Intowow ad SDK's entry point (com.intowow.sdk.I2WAPI): it serves no ads and only
 * takes the calls the app makes.
 */
package com.intowow.sdk;

import android.content.Context;

public class I2WAPI {
    public static void init(Context context, boolean first, boolean second) {
    }

    public static void onActivityResume(Context context) {
    }

    public static void onActivityPause(Context context) {
    }
}
