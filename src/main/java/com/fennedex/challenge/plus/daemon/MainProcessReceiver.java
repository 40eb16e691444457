/*
 * Broadcast receiver that hands itself and every intent it receives to a_2.a().a and does nothing
 * else.
 */
package com.fennedex.challenge.plus.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.daemon.a_2;

public class MainProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        a_2.a().a(this, intent);
    }
}
