/*
 * Background service that, when created, registers up to five repeating alarms through
 * CustomAlarmManager, using ids 100 to 104 and distinct tags. Every four hours it uploads the
 * stored A/B test ids. Every thirty minutes it reruns AbtestSdk.initFloat while the consent flag
 * holds. At 13:00 and 19:00 each day it posts a reminder notification if the app is not in the
 * foreground. At midnight it asks the billing service whether any VIP subscription is owned. The
 * alarms share one preferences file, and onStartCommand forwards each start intent to a_2.
 */
package com.fennedex.challenge.plus.daemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.LaunchHelper;
import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.daemon.a_2;
import com.cs.statistic.StatisticsManager;

import java.util.ArrayList;

public class MainProcessService extends Service {

    /**
     * Static counter used as the notification id, incremented on each post, so a new reminder is
     * added rather than replacing the previous one.
     */
    public static int notificationId = 1;
    /**
     * Set by billingConnection when the bind completes and read by the subscription check two
     * seconds after binding; null means no connection is available.
     */
    IInAppBillingService billingService;
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the field makes a pending subscription check take its not-connected branch.
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw binder in the AIDL proxy so getPurchases can be called on it.
            billingService = IInAppBillingService.Stub.asInterface(iBinder);
            Log.d("Iap", "IInAppBillingService is connected");
        }
    };

    public MainProcessService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 14,400,000 ms is four hours, used both as the first delay and as the repeat interval.
        scheduleAlarm(100, "godaemon",
                14400000, 14400000, new Runnable() {
                    @Override
                    public void run() {
                        uploadAbTestStats();
                    }
                });
        // 1,800,000 ms is thirty minutes.
        scheduleAlarm(101, "init_float",
                1800000, 1800000, new Runnable() {
                    @Override
                    public void run() {
                        // Skips the run when the application context has not been set yet.
                        if (GameApplication.getAppContext() != null) {
                            // The flag is read on every alarm, so a change in consent takes effect
                            // at the next run. A missing key defaults to true and counts as
                            // agreement.
                            boolean isUserAgree = getSharedPreferences("WordBlizt", MODE_PRIVATE).
                                    getBoolean("gdpr_is user_agree", true);
                            if (isUserAgree) {
                                AbtestSdk.initFloat(GameApplication.getAppContext(), GameApplication.getBuyChannel());
                            }
                        }
                    }
                });
        // Id 102 selects the noon reminder; scheduleNotification treats 103, like any other id, as
        // the night reminder.
        scheduleNotification(102);
        scheduleNotification(103);
        scheduleSubscriptionCheck();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Every start, including a system restart, passes through here.
        a_2.a().a(this, intent);
        // START_STICKY makes the system recreate the service after killing it, and it may then
        // deliver a null intent, which is forwarded as is.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Shuts down the statistics singleton before the service itself is torn down.
        StatisticsManager.getInstance(getApplicationContext()).destory();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    /**
     * Looks up the alarm by its tag and registers a repeating callback with the given id, first
     * delay and interval in milliseconds. Because the parameters are ints, delays are limited to
     * about 24.8 days; the callers pass at most 86,400,000. The eventId given to the listener is
     * ignored, since each task already knows which alarm it serves.
     */
    private void scheduleAlarm(int id, String tag, int firstTime, int interval, final Runnable task) {
        CustomAlarm countDownAlarm = CustomAlarmManager.getInstance(this).getAlarm(tag);
        SharedPreferences sharedPreferences = getSharedPreferences("WordBlizt", MODE_PRIVATE);
        countDownAlarm.alarmRepeatInRealTime(sharedPreferences, id, firstTime, interval, true, new CustomAlarm.OnAlarmListener() {
            @Override
            public void onAlarm(final int eventId) {
                task.run();
            }
        });
    }

    private void uploadAbTestStats() {
        // The whole upload runs on the main thread, not on the alarm's callback thread.
        GameApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // When basic info is not ready, this schedules a process kill 100 ms later, but
                // the uploads below still run in this pass.
                if (!GameApplication.basicInfoReady) {
                    GameApplication.killProcessDelayed(MainProcessService.this, 100L);
                }
                Context context = getApplicationContext();
                if (context == null) {
                    return;
                }
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences("WordBlizt", MODE_PRIVATE);
                // -1 is the default when an id was never stored, and it is uploaded unchanged.
                int abTestId = sharedPreferences.getInt("abtest_id",
                        -1);
                int abTestIdMiniAb = sharedPreferences.getInt("mini_window_abtest_abconfig_id",
                        -1);
                int abTestIdMiniStyle = sharedPreferences.getInt("miniwindow_abconfig_id",
                        -1);
                int abTestIdInfoFlow = sharedPreferences.getInt("info_flow_abconfig_id",
                        -1);
                int abTestIdLevelStart = sharedPreferences.getInt("level_start_abconfig_id",
                        -1);
                int subscriptionStyleId = sharedPreferences.getInt("subscription_style_config_id",
                        -1);
                // Only the main A/B test id is sent with the last argument true; the other five
                // ids pass false.
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, abTestId, true);
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, abTestIdMiniAb, false);
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, abTestIdMiniStyle, false);
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, abTestIdInfoFlow, false);
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, abTestIdLevelStart, false);
                StatisticsUploader.getInstance(getApplicationContext()).uploadBasicInfoWithLauncher(false, subscriptionStyleId, false);
                GameApplication.upload19Statistics(getApplicationContext(), "MainProcessService.onAlarm");
            }
        });
    }

    /**
     * Consent is checked once, at scheduling time. If it is false, no reminder alarm exists for
     * the rest of this service instance's life.
     */
    private void scheduleNotification(final int alarmId) {
        boolean isUserAgree = getSharedPreferences("WordBlizt", MODE_PRIVATE).
                getBoolean("gdpr_is user_agree", true);
        if (!isUserAgree) {
            return;
        }
        String tagAlarm;
        int hour;
        final String title;
        final String content;
        // For example, 102 gives tag "notification_noon" and hour 13, while 103 gives
        // "notification_night" and hour 19.
        if (alarmId != 102) {
            tagAlarm = "notification_night";
            hour = 19;
            title = getString(R.string.notification_title_night);
            content = getString(R.string.notification_content_night);
        } else {
            tagAlarm = "notification_noon";
            hour = 13;
            title = getString(R.string.notification_title_noon);
            content = getString(R.string.notification_content_noon);
        }
        // The first alarm fires at the next occurrence of the hour and then repeats every
        // 86,400,000 ms, which is 24 hours.
        long firstTime = LaunchHelper.getDelayUntilHour(hour);
        long interval = 86400000;
        scheduleAlarm(alarmId, tagAlarm, (int) firstTime, (int) interval, new Runnable() {
            @Override
            public void run() {
                // Reminders are posted only while the app is in the background; a run in the
                // foreground is simply skipped.
                if (!LaunchHelper.isAppInForeground(MainProcessService.this)) {
                    Intent mainIntent = new Intent(MainProcessService.this, GameActivity.class);
                    mainIntent.setAction("action.notification");
                    // The delete intent targets this service, so dismissing the notification
                    // starts it through PendingIntent.getService in AppUtils2.
                    Intent deleteIntent = new Intent(MainProcessService.this, MainProcessService.class);
                    // alarmId becomes the PendingIntent request code, which keeps the noon and
                    // night intents apart. The post-increment posts the current counter value and
                    // then advances it.
                    AppUtils2.sendNotification(alarmId, MainProcessService.this, MainProcessService.notificationId ++, mainIntent,
                            deleteIntent, null, title, content, R.mipmap.app_icon);
                    // Records a show event only when a notification was actually posted.
                    StatisticsUploader.getInstance(MainProcessService.this).upload103Statistics(
                            "word_notice_show", "");
                }
            }
        });
    }

    // Once a day, records the time when no VIP subscription is found among the owned purchases
    private void scheduleSubscriptionCheck() {
        // The first check runs at the next midnight and then every 24 hours.
        long firstTime = LaunchHelper.getDelayUntilHour(0);
        long interval = 86400000;
        scheduleAlarm(104, "check_subscription", (int) firstTime, (int) interval, new Runnable() {
            @Override
            public void run() {
                // The billing bind intent is given the Play Store package so it is an explicit
                // service intent, which newer Android versions require for bindService.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                bindService(intent, billingConnection, Context.BIND_AUTO_CREATE);
                // Instead of acting in onServiceConnected, the check waits a fixed 2000 ms and
                // then looks at billingService. If the bind has not completed by then, it only
                // logs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (billingService != null) {
                            try {
                                // API version 3 and the "subs" type list owned subscriptions. A
                                // null continuation token requests only the first page of results.
                                Bundle bundleItem = billingService.getPurchases(3, getApplicationContext().getPackageName(), "subs", null);
                                int responseCode = bundleItem.getInt("RESPONSE_CODE");
                                Log.d("Iap", "responseCode: " + responseCode);
                                // 0 is the billing API's OK code; any other code skips the check
                                // without writing anything.
                                if (responseCode == 0) {
                                    ArrayList<String> ownedSkus = bundleItem.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                    if (ownedSkus != null) {
                                        for (int i = 0; i < ownedSkus.size(); i++) {
                                            // Finding any owned id with the VIP prefix ends the
                                            // run early and leaves the stored time unchanged.
                                            if (ownedSkus.get(i).startsWith("com.fennedex.challenge.plus_vip_")) {
                                                return;
                                            }
                                        }
                                        // Written on every check that finds no VIP subscription,
                                        // including an empty list, so the value holds the time of
                                        // the latest such check. A null list writes nothing.
                                        getSharedPreferences("WordBlizt", MODE_PRIVATE).edit().putLong("unsubscribe_recent_time",
                                                System.currentTimeMillis()).apply();
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // After a completed check, the connection is released and the field
                            // cleared so the next day's check binds again.
                            unbindService(billingConnection);
                            billingService = null;
                        } else {
                            // Reached when the billing service did not connect within the 2000 ms
                            // wait.
                            Log.d("Iap", "IInAppBillingService connect unsuccessfully");
                        }
                    }
                }, 2000);
            }
        });
    }
}
