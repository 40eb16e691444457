/*
 * Screen that reads a SlotPossibility from its intent and, if it is present and available,
 * launches that entrance's event once in a task, then shows the reward or the result's message.
 * Without a usable possibility it shows the unavailable text and launches nothing.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.data.model.RewardInfo;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;

import java.math.BigDecimal;

import flow.frame.async.SimpleCallback;
import flow.frame.async.SimpleTask;

/**
 * The slot screen: spins once through the raffle of the entrance's event and shows the reward.
 */
public class SlotActivity extends Activity {

    /**
     * Key under which LuckyDogCore.setSlotPossibility puts the possibility's string form.
     */
    public static final String EXTRA_POSSIBILITY = "com.cs.bd.luckydog.core.SlotPossibility";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckydog_slot);
        final TextView result = findViewById(R.id.luckydog_slot_result);
        // A null from the parse is handled by the check below.
        final SlotPossibility possibility = SlotPossibility.fromJson(getIntent().getStringExtra(EXTRA_POSSIBILITY));
        if (possibility == null || !possibility.isAvailable()) {
            result.setText(R.string.luckydog_slot_unavailable);
            return;
        }
        new SimpleTask<Void, CustomEventResult>() {
            @Override
            public CustomEventResult doInBackground(Void aVoid) {
                // Each creation of the screen launches once, so recreating the activity, for
                // example on rotation, launches again.
                return LuckyDogSdk.getInstance().launchEventSync(possibility.getBean().getEvent().getSequence());
            }
        }.toTask().setCallback(new SimpleCallback<CustomEventResult>() {
            @Override
            public void onSuccess(CustomEventResult eventResult) {
                // A failed launch, or a response without a reward, falls back to the result's
                // message.
                RewardInfo reward = eventResult.isSuccess() ? eventResult.getResp().getReward() : null;
                // Cash amounts come in cents and move two decimal places, so "150" shows as
                // "1.50"; other types are shown as given.
                result.setText(reward != null
                        ? getString(R.string.luckydog_slot_reward, "cash".equals(reward.getType())
                                ? new BigDecimal(reward.getAmount()).movePointLeft(2).toPlainString() : reward.getAmount(), reward.getType())
                        : eventResult.getMsg());
            }
        }).execute();
    }
}
