/*
 * Provides a single process-wide Handler on the main looper for message delivery. init stores the
 * application's callback, and create attaches the current Activity's ModuleManager. Each message
 * goes to the ModuleManager first; if it returns false, or no manager is attached, the application
 * callback receives it. Every send variant funnels through enqueue, and only postChannelMessage
 * adds a delay.
 */
package com.fennedex.challenge.plus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The process's one message hub, a Handler on the main looper. A message goes to the Activity's
 * module whose range holds its code; a code in no range goes to every module and then to the
 * application's callback.
 */
public class MessageHub extends Handler {
    /**
     * Created lazily under the class lock by hub(), but read without the lock by getInstance and
     * sendMessage.
     */
    private static MessageHub instance;

    private Handler.Callback appCallback;
    private ModuleManager moduleManager;

    private MessageHub() {
        super(Looper.getMainLooper());
    }

    private static synchronized MessageHub hub() {
        if (instance == null) {
            instance = new MessageHub();
        }
        return instance;
    }

    public static void init(Context context, Handler.Callback callback) {
        // The context is unused here. Only the callback is set, so calling init after create keeps
        // the attached module manager.
        hub().appCallback = callback;
    }

    public static MessageHub create(Activity activity, ModuleManager moduleManager) {
        MessageHub hub = hub();
        // Only one manager is held, so a later Activity's create replaces the earlier one's.
        hub.moduleManager = moduleManager;
        return hub;
    }

    /**
     * Null before init or create.
     */
    public static MessageHub getInstance(Context context) {
        return instance;
    }

    /**
     * An Activity drops its modules; the application drops the hub.
     */
    public static synchronized void release(Context context) {
        if (instance == null) {
            return;
        }
        // An Activity release keeps queued messages and the application callback, so pending
        // messages still reach appCallback.
        if (context instanceof Activity) {
            instance.moduleManager = null;
        } else {
            instance.removeCallbacksAndMessages(null);
            // Once the hub is dropped, the static senders discard messages until init or create
            // builds a new one.
            instance = null;
        }
    }

    public static void sendMessage(int what, int arg1, int arg2, Object obj) {
        MessageHub hub = instance;
        // Static senders drop the message silently when no hub exists.
        if (hub != null) {
            hub.enqueue(what, arg1, arg2, obj, 0);
        }
    }

    public static void postMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj);
    }

    public void send(int what, Object obj) {
        enqueue(what, 0, 0, obj, 0);
    }

    public void sendEvent(int what, Object obj) {
        enqueue(what, 0, 0, obj, 0);
    }

    public void sendEvent(int what, int arg1, int arg2) {
        enqueue(what, arg1, arg2, null, 0);
    }

    public void sendEventWithObject(int what, int arg1, int arg2, Object obj) {
        enqueue(what, arg1, arg2, obj, 0);
    }

    public void sendObject(int what, Object obj) {
        enqueue(what, 0, 0, obj, 0);
    }

    public void sendChannelMessage(int what, int arg1, int arg2) {
        enqueue(what, arg1, arg2, null, 0);
    }

    public void sendChannelMessage(int what, int arg1, int arg2, Object obj) {
        enqueue(what, arg1, arg2, obj, 0);
    }

    public void postChannelMessage(int what, int arg1, int arg2, long delayMillis) {
        enqueue(what, arg1, arg2, null, delayMillis);
    }

    public void postChannelMessage(int what, int arg1, int arg2, Object obj, long delayMillis) {
        enqueue(what, arg1, arg2, obj, delayMillis);
    }

    private void enqueue(int what, int arg1, int arg2, Object obj, long delayMillis) {
        // Even with zero delay the message goes through the queue, so handling always happens
        // later on the main thread, never inline in the caller.
        sendMessageDelayed(obtainMessage(what, arg1, arg2, obj), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // Copied to a local so that a release between the null check and the dispatch cannot leave
        // a null to call.
        ModuleManager modules = moduleManager;
        if (modules != null && modules.dispatch(msg)) {
            return;
        }
        if (appCallback != null) {
            appCallback.handleMessage(msg);
        }
    }
}
