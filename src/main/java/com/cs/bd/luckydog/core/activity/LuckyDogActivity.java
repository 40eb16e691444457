/*
 * Screen that loads the credits in a task when created and fills the cash and point texts from
 * them.
 */
package com.cs.bd.luckydog.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.data.bean.Credits;

import flow.frame.async.SimpleCallback;
import flow.frame.async.SimpleTask;

/**
 * The Lucky Dog screen: the user's current credits, cash and points.
 */
public class LuckyDogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckydog_main);
        final TextView cash = findViewById(R.id.luckydog_cash);
        final TextView point = findViewById(R.id.luckydog_point);
        // getCreditsSync blocks on the network, so it is placed in the task's doInBackground step
        // rather than called directly in onCreate.
        new SimpleTask<Void, Credits>() {
            @Override
            public Credits doInBackground(Void aVoid) throws Exception {
                return LuckyDogSdk.getInstance().getCreditsSync();
            }
        }.toTask().setCallback(new SimpleCallback<Credits>() {
            @Override
            public void onSuccess(Credits credits) {
                // Cash is shown as the server's text, without formatting.
                cash.setText(getString(R.string.luckydog_cash, credits.getCash()));
                point.setText(getString(R.string.luckydog_point, credits.getPoint()));
            }

            @Override
            public void onError(Throwable throwable) {
                // On error only the cash line changes; the point line keeps whatever the layout
                // set.
                cash.setText(R.string.luckydog_credits_failed);
            }
        }).execute();
    }
}
