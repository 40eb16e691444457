// Stand-in for the daemon SDK (com.cs.bd.daemon): keeps the two processes' services running by starting
// the configured services; a receiver wakes its process's service, a started service wakes its peer once.
package com.cs.bd.daemon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class a_2 {
    private static final String FROM_DAEMON = "com.cs.bd.daemon.FROM_DAEMON";
    private static final a_2 INSTANCE = new a_2();
    private b_2 config;
    private Context context;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b_2 config) {
        this.config = config;
    }

    /** Called when a process starts: starts that process's service. */
    public void a(Context context) {
        this.context = context;
        String process = android.os.Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName() : null;
        start(context, forService(null, process != null ? process : context.getPackageName()));
    }

    public void a(BroadcastReceiver receiver, Intent intent) {
        Log.d("daemon", "receiver " + receiver.getClass().getName() + " got " + intent);
        if (config != null) {
            start(context, receiver.getClass().getName().equals(config.main.receiver) ? config.main : config.worker);
        }
    }

    public void a(Service service, Intent intent) {
        Log.d("daemon", "service " + service.getClass().getName() + " started by " + intent);
        if (config != null && (intent == null || !intent.getBooleanExtra(FROM_DAEMON, false))) {
            start(service, forService(service.getClass().getName(), null) == config.main ? config.worker : config.main);
        }
    }

    private b_2.a_2 forService(String service, String process) {
        if (config == null) {
            return null;
        }
        return config.main.service.equals(service) || config.main.process.equals(process) ? config.main : config.worker;
    }

    private void start(Context context, b_2.a_2 target) {
        if (context == null || target == null) {
            return;
        }
        try {
            context.startService(new Intent().setClassName(context.getPackageName(), target.service).putExtra(FROM_DAEMON, true));
        } catch (RuntimeException e) {
            Log.w("daemon", "cannot start " + target.service, e);
        }
    }
}
