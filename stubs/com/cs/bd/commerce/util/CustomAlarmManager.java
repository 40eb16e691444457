// Stand-in for the commerce SDK's alarm registry (com.cs.bd.commerce.util): one CustomAlarm per tag and application.
package com.cs.bd.commerce.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CustomAlarmManager {
    private static CustomAlarmManager instance;
    private final Context context;
    private final Map<String, CustomAlarm> alarms = new HashMap<>();

    private CustomAlarmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CustomAlarmManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CustomAlarmManager(context);
        }
        return instance;
    }

    public synchronized CustomAlarm getAlarm(String tag) {
        CustomAlarm alarm = alarms.get(tag);
        if (alarm == null) {
            alarm = new CustomAlarm(context, tag);
            alarms.put(tag, alarm);
        }
        return alarm;
    }
}
