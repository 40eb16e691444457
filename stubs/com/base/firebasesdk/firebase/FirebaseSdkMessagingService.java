// Stand-in for the Firebase wrapper's messaging service (com.base.firebasesdk.firebase): a MESSAGING_EVENT
// start hands its string extras to handleMessageData and, when it has a title or body, a PushMessage to
// handleMessage.
package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.base.firebasesdk.message.PushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseSdkMessagingService extends Service {

    public abstract void handleMessage(PushMessage message);

    public abstract void handleMessageData(Map<String, String> data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
            if (data.containsKey("title") || data.containsKey("body")) {
                handleMessage(new PushMessage(data.get("title"), data.get("body")));
            }
            handleMessageData(data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
