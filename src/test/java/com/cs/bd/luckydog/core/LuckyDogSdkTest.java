package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cs.bd.luckydog.core.activity.LuckyDogActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.Credits;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicReference;

import flow.frame.async.SimpleCallback;
import standin.luckydog.LuckyDogStandInServer;

/** The Lucky Dog jobs as the app reaches them: client → intents/binder → service → server. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDogSdkTest {

    private static final JsonArray EVENTS = JsonParser.parseString("["
            + "{'id':11,'sequence':1,'daily_limit':3,'rewards':[{'type':'point','amount':5},{'type':'point','amount':10}]},"
            + "{'id':12,'sequence':2,'rewards':[{'type':'cash','amount':25}]}]").getAsJsonArray();
    private static LuckyDogStandInServer server;

    private Application app;
    private ServiceController<LuckyDogService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LuckyDogStandInServer(EVENTS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Hands the started intents to the service, as Android would, and runs the main thread. */
    private void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    private static <T> SimpleCallback<T> into(final AtomicReference<T> ref) {
        return new SimpleCallback<T>() {
            @Override
            public void onSuccess(T result) {
                ref.set(result);
            }
        };
    }

    private CustomEventResult launch(LuckyDogSdk sdk, int sequence) throws InterruptedException {
        AtomicReference<CustomEventResult> result = new AtomicReference<>();
        sdk.launchEventAsync(sequence, into(result));
        return await(result);
    }

    private String awaitText(Intent intent, Class<? extends android.app.Activity> type, int id, String start)
            throws InterruptedException {
        TextView view = Robolectric.buildActivity(type, intent).setup().get().findViewById(id);
        for (int i = 0; i < 1000 && view.getText().toString().startsWith(start); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.getText().toString();
    }

    @Test
    public void jobsFromSetupToScreens() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LuckyDogService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LuckyDogService.class), service.get().onBind(null));
        LuckyDogSdk sdk = LuckyDogSdk.getInstance(app);

        // Before setup: no service, a DISABLE entrance.
        assertEquals(SlotStrategy.DISABLE.getAbStyle(), sdk.getSlotPossibility(1).getStrategyIdx());

        sdk.setup(new SdkParams().setCid("1").setChannel(200).setApiKey("key").setApiSecret("secret"));
        deliver();
        assertTrue(sdk.isReady());

        SlotPossibility possibility = sdk.getSlotPossibility(1);
        assertTrue(possibility.isAvailable2());
        assertFalse(sdk.getSlotPossibility(7).isAvailable2());

        // A level reward: the server draws it and adds it to the user's credits.
        CustomEventResult result = launch(sdk, 1);
        assertTrue(result.getMsg(), result.isSuccess());
        int amount = Integer.parseInt(result.getResp().getReward().getAmount());
        assertTrue(amount == 5 || amount == 10);
        AtomicReference<Credits> credits = new AtomicReference<>();
        sdk.getCreditsAsync(into(credits));
        assertEquals(amount, await(credits).getPoint());

        // An unknown sequence fails without a crash.
        assertFalse(launch(sdk, 99).isSuccess());
        // An event the server dropped: error 10001 resets the cached config, which then lacks it.
        EVENTS.remove(1);
        assertEquals("There is a problem with the lottery. See the error code for details.", launch(sdk, 2).getMsg());
        assertEquals("Event for specified sequence does not exist", launch(sdk, 2).getMsg());

        // The slot screen spins once and shows the drawn reward.
        sdk.triggerEntrance(possibility);
        deliver();
        Intent slot = shadowOf(app).getNextStartedActivity();
        assertEquals(SlotActivity.class.getName(), slot.getComponent().getClassName());
        assertTrue(awaitText(slot, SlotActivity.class, R.id.luckydog_slot_result, "Spinning").startsWith("You won "));

        // Opening Lucky Dog launches its screen, which shows the credits.
        sdk.openActivity();
        deliver();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(LuckyDogActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(awaitText(main, LuckyDogActivity.class, R.id.luckydog_cash, "Loading").startsWith("Cash: 0.00"));
    }
}
