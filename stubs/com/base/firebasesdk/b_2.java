// Stand-in for the Firebase wrapper's setup (com.base.firebasesdk): keeps the buy channel and log switch,
// and creates the push notification channel.
package com.base.firebasesdk;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class b_2 {
    private static Application app;
    private static String buyChannel;
    private static boolean logEnable;

    public static void a(String channel) {
        buyChannel = channel;
    }

    public static void a(boolean enable) {
        logEnable = enable;
    }

    public static void a(Application application) {
        app = application;
    }

    public static void a(NotificationChannel channel) {
        if (app != null) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
