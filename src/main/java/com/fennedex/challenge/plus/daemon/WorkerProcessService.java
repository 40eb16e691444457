package com.fennedex.challenge.plus.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cs.bd.daemon.a_2;

/**
 * The ":process2" twin of MainProcessService: hands each start to the daemon and stays sticky.
 */
public class WorkerProcessService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        a_2.a().a(this, intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
