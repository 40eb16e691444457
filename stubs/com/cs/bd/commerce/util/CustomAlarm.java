// Stand-in for the commerce SDK's repeating alarm (com.cs.bd.commerce.util): a real AlarmManager alarm whose
// broadcast calls the listener on the main thread; each trigger time is saved in the given prefs, so a
// restart continues the period from the last trigger.
package com.cs.bd.commerce.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

public class CustomAlarm {
    private final Context context;
    private final String tag;
    private BroadcastReceiver receiver;

    CustomAlarm(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public interface OnAlarmListener {
        void onAlarm(int alarmId);
    }

    /**
     * Fires first after firstDelay ms (or, with fromLastTrigger, one interval after the saved last
     * trigger), then every interval ms.
     */
    public void alarmRepeatInRealTime(final SharedPreferences sp, final int alarmId, long firstDelay, long interval,
            boolean fromLastTrigger, final OnAlarmListener listener) {
        long now = System.currentTimeMillis();
        long last = sp.getLong(key(alarmId), 0L);
        long first = fromLastTrigger && last > 0 ? Math.max(now, last + interval) : now + firstDelay;
        String action = context.getPackageName() + ".alarm." + tag + "." + alarmId;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                saveTriggerTime(sp, alarmId);
                listener.onAlarm(alarmId);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, alarmId,
                new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, first, interval, operation);
    }

    public void saveTriggerTime(SharedPreferences sp, int alarmId) {
        sp.edit().putLong(key(alarmId), System.currentTimeMillis()).apply();
    }

    private String key(int alarmId) {
        return "custom_alarm_" + tag + "_" + alarmId;
    }
}
