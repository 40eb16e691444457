/*
 * Broadcast receiver with an empty onReceive, so every broadcast delivered to it is accepted and
 * ignored.
 */
package com.fennedex.challenge.plus.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WorkerProcessReceiver extends BroadcastReceiver {
    public WorkerProcessReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
