/*
 * Tests the Lucky Dog SDK through its public client. Calls travel as started intents or binder
 * calls to LuckyDogService, which talks to a local server built from the shared EVENTS array.
 * Before each test the singletons and the core's cached params are cleared by reflection, and
 * bindService is wired to the created service's binder. Robolectric does not run started services,
 * so deliver hands each started intent to the service. Async results arrive through SimpleCallback
 * and are polled while the main looper idles.
 */
package com.cs.bd.luckydog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cs.bd.luckydog.core.activity.LuckyDogActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.Credits;
import com.cs.bd.luckydog.core.helper.earn.SettingRepo;
import com.cs.bd.luckydog.core.helper.event.CustomEventManager;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import flow.frame.async.SimpleCallback;
import standin.luckydog.LuckyDogStandInServer;

/** The Lucky Dog jobs as the app reaches them: client → intents/binder → service → server. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDogSdkTest {

    /**
     * Three events, keyed by sequence. Sequence 1 has a daily limit of 3 and a reward of 5 or 10
     * points. Sequence 2 has no limit and pays 25 cash. Sequence 3 has a limit of 1 and pays 85
     * cash. Cash amounts are in hundredths, so 85 later reads as "0.85".
     */
    private static final JsonArray EVENTS = JsonParser.parseString("["
            + "{'id':11,'sequence':1,'daily_limit':3,'rewards':[{'type':'point','amount':5},{'type':'point','amount':10}]},"
            + "{'id':12,'sequence':2,'rewards':[{'type':'cash','amount':25}]},"
            + "{'id':13,'sequence':3,'daily_limit':1,'rewards':[{'type':'cash','amount':85}]}]").getAsJsonArray();
    /**
     * Created once for the whole class, so server state and the EVENTS array are shared by every
     * test.
     */
    private static LuckyDogStandInServer server;

    private Application app;
    private ServiceController<LuckyDogService> service;
    private LuckyDogSdk sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LuckyDogStandInServer(EVENTS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh process: no client, setup, user or cached events of another test. */
    @Before
    public void bindService() throws Exception {
        clear(LuckyDogSdk.class, null, "instance");
        clear(SettingRepo.class, null, "sInstance");
        clear(CustomEventManager.class, null, "sInstance");
        // Only the params are cleared; the LuckyDogCore instance itself survives between tests.
        clear(LuckyDogCore.class, LuckyDogCore.getInstance(), "mParams");
        app = RuntimeEnvironment.getApplication();
        // create() runs onCreate without starting the service; registering its binder makes
        // bindService for that component receive it.
        service = Robolectric.buildService(LuckyDogService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LuckyDogService.class), service.get().onBind(null));
        sdk = LuckyDogSdk.getInstance(app);
    }

    /**
     * A null owner clears a static field.
     */
    private static void clear(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /**
     * setup only queues service intents; deliver is what makes the service process them.
     */
    private void setup() {
        sdk.setup(new SdkParams().setCid("1").setChannel(200).setApiKey("key").setApiSecret("secret"));
        deliver();
    }

    /** Hands the started intents to the service, as Android would, and runs the main thread. */
    private void deliver() {
        // Idles first so posted work that starts services runs, drains every started intent
        // through startCommand, then idles again so results posted back to the main thread reach
        // their callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives up silently after 1000 rounds of about 10 ms; the caller's assertion then reports the
     * failure.
     */
    private static void waitWhile(BooleanSupplier busy) throws Exception {
        for (int i = 0; i < 1000 && busy.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Only onSuccess stores a result, so a failure or a null result leaves ref empty and await
     * returns null once waitWhile gives up.
     */
    private static <T> T await(Consumer<SimpleCallback<T>> call) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        call.accept(new SimpleCallback<T>() {
            @Override
            public void onSuccess(T result) {
                ref.set(result);
            }
        });
        waitWhile(() -> ref.get() == null);
        return ref.get();
    }

    private CustomEventResult launch(int sequence) throws Exception {
        return await(callback -> sdk.launchEventAsync(sequence, callback));
    }

    /** The screen the intents start shows {@code text} once past {@code start}. */
    private void assertScreen(Class<? extends Activity> type, int id, String start, String text) throws Exception {
        deliver();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        TextView view = Robolectric.buildActivity(type, intent).setup().get().findViewById(id);
        waitWhile(() -> view.getText().toString().startsWith(start));
        assertTrue(view.getText().toString().startsWith(text));
    }

    @Test
    public void setupInitialisesTheService() {
        setup();
        assertTrue(sdk.isReady());
    }

    @Test
    public void getCreditsAsyncAsksTheServer() throws Exception {
        setup();
        Credits credits = await(sdk::getCreditsAsync);
        assertEquals("0.00", credits.getCash());
        assertEquals(0, credits.getPoint());
    }

    @Test
    public void slotPossibilityIsAvailableOnlyAfterSetup() {
        // Before setup every sequence maps to the DISABLE strategy index.
        assertEquals(SlotStrategy.DISABLE.getAbStyle(), sdk.getSlotPossibility(1).getStrategyIdx());
        setup();
        assertTrue(sdk.getSlotPossibility(1).isAvailable());
        // Sequence 7 has no event in EVENTS, so it is not available.
        assertFalse(sdk.getSlotPossibility(7).isAvailable());
    }

    @Test
    public void launchEventDrawsARewardAndAddsIt() throws Exception {
        setup();
        CustomEventResult result = launch(1);
        assertTrue(result.getMsg(), result.isSuccess());
        int amount = Integer.parseInt(result.getResp().getReward().getAmount());
        // The drawn reward is one of sequence 1's two point rewards, and the credits grow by
        // exactly that amount.
        assertTrue(amount == 5 || amount == 10);
        assertEquals(amount, await(sdk::getCreditsAsync).getPoint());
    }

    @Test
    public void unknownSequenceFailsWithoutCrash() throws Exception {
        setup();
        assertFalse(launch(99).isSuccess());
    }

    /** A dropped event: error 10001 resets the cached config, which then lacks it. */
    @Test
    public void error10001ResetsTheCachedEvents() throws Exception {
        setup();
        assertTrue(sdk.getSlotPossibility(2).isAvailable());
        // Index 1 is the sequence 2 event; removing it changes the array for the rest of the
        // class.
        EVENTS.remove(1); // only this test uses sequence 2
        assertEquals("There is a problem with the lottery. See the error code for details.", launch(2).getMsg());
        // The first call fails with error 10001, which resets the cached config; the second finds
        // no sequence 2 event in it.
        assertEquals("Event for specified sequence does not exist", launch(2).getMsg());
    }

    @Test
    public void triggerEntranceSpinsTheSlot() throws Exception {
        setup();
        sdk.triggerEntrance(sdk.getSlotPossibility(3));
        // Sequence 3 pays 85 cash, which the slot screen shows as 0.85.
        assertScreen(SlotActivity.class, R.id.luckydog_slot_result, "Spinning", "You won 0.85 cash!");
    }

    private static void assertJson(String expected, String actual) {
        // Parsed trees are compared, so key order and quote style do not matter.
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual));
    }

    /** The six queries answer from the user's state on the server; what the credits cannot pay is refused. */
    @Test
    public void queriesAnswerFromTheUsersCredits() throws Exception {
        setup();
        ILuckyDogService binder = (ILuckyDogService) service.get().onBind(null);
        assertTrue(launch(3).isSuccess());
        // Sequence 3 has a daily limit of 1, so the second launch is refused with 10002.
        assertTrue(launch(3).toString().contains("\"errorCode\":10002")); // past the daily limit of 1
        int point = Integer.parseInt(launch(1).getResp().getReward().getAmount());
        assertJson("{'code':'USD','cash':'0.85'}", binder.getCurrencySync());
        String goods = "{'id':3,'style':2,'name':'Gift card 5.00','price':500}";
        assertJson("[" + goods + "]", binder.getGoodsSync(2));
        String credits = ",'credits':{'cash':'%s','point':%d}}";
        // Consuming one point more than the balance is refused and leaves the credits unchanged;
        // consuming the exact balance succeeds and leaves 0 points.
        assertJson("{'success':false" + String.format(credits, "0.85", point), binder.consumeSync(new ConsumeParamsParcel(point + 1, "hint")));
        assertJson("{'success':true" + String.format(credits, "0.85", 0), binder.consumeSync(new ConsumeParamsParcel(point, "hint")));
        credits = String.format(credits, "0.35", 0);
        // Redeeming goods 1, priced 50, takes cash from 0.85 to 0.35. Goods 2 is then refused and
        // the credits stay the same.
        assertJson("{'success':true,'msg':'Redeemed'" + credits, binder.onRedeemSync(new RedeemParamsParcel(1, "a@b")));
        assertJson("{'success':false,'msg':'Not enough credits'" + credits, binder.onRedeemSync(new RedeemParamsParcel(2, "a@b")));
        goods = "{'id':1,'style':1,'name':'Gift card 0.50','price':50}";
        assertJson("[{'goods':" + goods + ",'account':'a@b'}]", binder.getRedeemRecordSync());
        assertJson("{'goods':[" + goods + "]}", binder.getGoodsRecoverySync());
    }

    @Test
    public void openActivityShowsTheCredits() throws Exception {
        setup();
        sdk.openActivity();
        // A new user's cash shows as 0.00 once loading ends.
        assertScreen(LuckyDogActivity.class, R.id.luckydog_cash, "Loading", "Cash: 0.00");
    }

    /** Commands 5 and 6 bring the info-flow origin and the statistics builder to the server. */
    @Test
    public void silentLaunchAndStatisticsBuilderReachTheServer() throws Exception {
        setup();
        AppParams.AppParamsBuilder statistics = new AppParams.AppParamsBuilder().setCidFluent("1");
        // The service keeps the statistics builder as its toString text, read back by reflection.
        app.startService(new LuckyDogService.IntentBuilder(app, 6).setStatisticsBuilder(statistics).build());
        app.startService(new LuckyDogService.IntentBuilder(app, 5).setIsFromInfoFlow(true).build());
        deliver();
        Field field = LuckyDogCore.class.getDeclaredField("mStatisticsBuilder");
        field.setAccessible(true);
        assertEquals(statistics.toString(), field.get(LuckyDogCore.getInstance()));
        // The info-flow flag is checked only through the core's log line.
        assertTrue(ShadowLog.getLogsForTag("LuckyDogCore").stream().anyMatch(log -> log.msg.endsWith("isFromInfoFlow = true")));
    }
}
