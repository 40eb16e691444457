// Stand-in for the Firebase wrapper's token service (com.base.firebasesdk.firebase): an INSTANCE_ID_EVENT
// start with the extra "token" hands the new token to handleNewToken.
package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseSdkInstanceIdService extends Service {

    public abstract void handleNewToken(String token);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token")) {
            handleNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
