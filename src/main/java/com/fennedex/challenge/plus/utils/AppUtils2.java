/*
 * Static helpers for an Android app. They check for installed packages, open store links with a
 * browser fallback, find the current process name, cache the device id and version info in static
 * fields, post notifications on a shared channel, and check overlay permission. The cached fields
 * are filled on first use and kept for the life of the process.
 */
package com.fennedex.challenge.plus.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

public class AppUtils2 {
    /**
     * Cached after the first non-null lookup; a null result is looked up again on the next call.
     */
    private static String deviceId;
    private static String versionName;
    /**
     * -1 means version info was never loaded. A failed load sets 0, which also stops any retry.
     */
    private static int versionCode = -1;

    public static boolean isPlayStoreInstalled(Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

    public static boolean isFirstInstall(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The two times are equal only when the app has not been updated since install,
            // because an update moves lastUpdateTime later.
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public static boolean isPackageInstalled(Context ctx, String pckgName) {
        if (ctx == null || pckgName == null) return false;
        try {
            // Any exception, including NameNotFoundException, counts as not installed; the flag
            // affects only what is returned.
            ctx.getPackageManager().getPackageInfo(pckgName, PackageManager.GET_SHARED_LIBRARY_FILES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void openStore(String url, Context context) {
        // A null url opens nothing. Because of short-circuiting, openInPlayStore is not called
        // when the Play Store is missing.
        if (url == null) {
            return;
        }

        // A store that cannot take the link falls back to the browser.
        if (!isPlayStoreInstalled(context) || !openInPlayStore(context, url)) {
            openInBrowser(context, url);
        }
    }

    public static boolean openInPlayStore(Context context, String url) {
        boolean started;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage("com.android.vending");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. From
        // an Activity, NO_HISTORY keeps the store page out of the back stack.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start, for example when nothing handles the intent, returns false so openStore
        // can fall back to the browser.
        try {
            context.startActivity(intent);
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            started = false;
        }
        return started;
    }

    public static boolean openInBrowser(Context context, String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        boolean started = false;
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK is always set, so any context can be used. Exceptions are swallowed and
            // reported as false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                started = true;
            } catch (Exception e) {
            }
        }
        return started;
    }

    public static String getProcessName(Context context) {
        // Finds the entry whose pid matches this process and returns an empty string when the
        // system gives no list or no match.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return "";
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return "";
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        String pkName = context.getPackageName();
        // Only the main process is named exactly after the package, so any other process, or a
        // failed lookup, gives false.
        return processName.equals(pkName);
    }

    public static String getAndroidId(Context mContext) {
        if (deviceId == null) {
            deviceId = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    private static void loadVersionInfo(Context context) {
        if (context == null) {
            return;
        }
        try {
            PackageInfo pi = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = 0;
        }
    }

    public static int getVersionCode(Context context) {
        // Loads on first request. Both values are filled together, which is why getVersionName
        // also tests versionCode.
        if (versionCode < 0) {
            loadVersionInfo(context);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // After a failed load, versionCode is 0 and versionName stays null, with no retry.
        if (versionCode < 0) {
            loadVersionInfo(context);
        }
        return versionName;
    }

    public static String getHomePackage(Context ctx) {
        final Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Resolves the default home activity. When no default is set, this resolves to the system
        // chooser in package "android", and that case returns null.
        final ResolveInfo info = ctx.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info.activityInfo != null && !info.activityInfo.packageName.equals("android") ? info.activityInfo.packageName : null;
    }

    public static boolean isFacebookInstalled(Context ctx) {
        // Returns true if either of the two package names is installed.
        boolean installed = isPackageInstalled(ctx, "com.facebook.katana");
        if (!installed) {
            installed = isPackageInstalled(ctx, "com.facebook.lite");
        }
        return installed;
    }

    public static String getEmptyString(Context c) {
        StringBuilder s = new StringBuilder();

        return s.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * alarmId is the PendingIntent request code and id is the notification id; the same id
     * replaces an existing notification.
     */
    public static void sendNotification(int alarmId, Context context, int id, Intent intent, @Nullable Intent intentDelete, CharSequence ticker,
                                        CharSequence title, CharSequence text, int smallIcon) {
        Log.d("jdoe", "sendNotification");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "id_blitz";// The id of the channel.
        CharSequence name = "channel_blitz";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Pending intents with the same request code and an equal intent are reused. Passing
        // alarmId keeps the content intents from different reminders separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
        // A null delete intent attaches no dismiss action.
        PendingIntent pendingDelIntent = intentDelete == null ? null
                : PendingIntent.getService(context, alarmId, intentDelete, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = new Notification.Builder(context)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingDelIntent)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // From Android O, a notification needs a channel. Creating a channel whose id already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            if (nm != null) {
                nm.createNotificationChannel(mChannel);
            }
            b.setChannelId(CHANNEL_ID);
        }
        Notification notification = b.build();
        if (nm != null) {
            nm.notify(id, notification);
        }
    }

    /**
     * 检测是否打开FloatWindow权限
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 5.1以前默认有悬浮窗权限
            return true;
        } else {
            // Uses the application context, so any passed context works.
            return Settings.canDrawOverlays(context.getApplicationContext());
        }
    }
}
