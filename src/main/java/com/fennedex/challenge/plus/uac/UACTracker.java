/*
 * Passes a named event to the AppsFlyer SDK instance, with no event values attached.
 */
package com.fennedex.challenge.plus.uac;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class UACTracker {

    private static final String TAG = "UACTracker";

    public static void trackEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }

}
