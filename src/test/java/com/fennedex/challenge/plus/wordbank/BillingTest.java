/*
 * Runs GameActivity's billing flow under Robolectric, with a PlayBillingStandIn bound as the
 * billing service, and checks the 4005 reports the game forwards under "BillingManager". When the
 * inventory is ready the game sends one report per WordEntry line, LINES in all. Tests wait for
 * these before acting, so later reports are read at index LINES and beyond. The cases are the
 * inventory reports, a timed fallback when binding fails, buying without the store package,
 * cancelled and refused purchases, single-product queries and a console command. The last case
 * reads the order-check retry delay straight off the main looper's message queue.
 */
package com.fennedex.challenge.plus.wordbank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.vending.billing.PlayBillingStandIn;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameRun;
import com.fennedex.challenge.plus.GoldenFingerHandler;
import com.fennedex.challenge.plus.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class BillingTest {
    private static final String STARTER = "com.fennedex.challenge.plus_starter.pack";
    private static final String VIP = "com.fennedex.challenge.plus_vip_1month_new";
    /**
     * One report per catalog line is expected at startup, so this count is both the number to wait
     * for and the index of the first later report.
     */
    private static final int LINES = WordEntry.getEntryCount();
    private Application app;
    private PlayBillingStandIn play;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        play = new PlayBillingStandIn(app);
    }

    private static List<JSONObject> reports() throws Exception {
        return GameRun.unityAll("BillingManager", 4005);
    }

    private static List<JSONObject> awaitReports(int count) throws Exception {
        return GameRun.awaitUnity("BillingManager", 4005, count);
    }

    /** The game on a device with the Play Store, whose billing service is the stand-in; the inventory is reported. */
    private GameActivity startWithInventory() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package named com.android.vending makes the store appear present; the next
        // call routes binds to that component to the play object.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), play);
        GameActivity game = GameRun.start(null).get();
        // Returning only after all LINES inventory reports keeps them from mixing with the reports
        // a test triggers.
        awaitReports(LINES);
        return game;
    }

    @Test
    public void storeReadyReportsEachProductFromTheInventory() throws Exception {
        startWithInventory();
        List<JSONObject> r = reports();
        for (int i = 0; i < LINES; i++) {
            // Report i names line i in arg1, has arg2 0, and its extra begins with that line's
            // product id.
            assertEquals(i, r.get(i).getInt("arg1"));
            assertEquals(0, r.get(i).getInt("arg2"));
            assertTrue(r.get(i).getString("extra").startsWith(WordEntry.getWord(i)));
        }
    }

    @Test
    public void withoutInventoryTheFallbackReportsStoredStatesAfterTenSeconds() throws Exception {
        // Binds with this action fail, so no inventory ever arrives and only the fallback can
        // report.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        GameRun.start(null);
        // After 9 seconds there is still nothing; after one more second all LINES stored states
        // arrive, which puts the fallback exactly at the 10-second mark.
        GameRun.idle(Duration.ofSeconds(9));
        assertTrue(reports().isEmpty());
        GameRun.idle(Duration.ofSeconds(1));
        assertEquals(LINES, reports().size());
    }

    @Test
    public void buyWithoutPlayStoreShowsThePayFailDialog() throws Exception {
        // This test binds the service but installs no com.android.vending package. The inventory
        // still reports, yet a buy (4004) ends in the pay-fail dialog.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "B"), play);
        GameActivity game = GameRun.start(null).get();
        awaitReports(LINES);
        game.sendMessage(4004, 0, 0, STARTER);
        GameRun.idle(Duration.ZERO);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.pay_fail_dialog_title), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void unpaidBuyIntentEndsWithoutPurchase() throws Exception {
        GameActivity game = startWithInventory();
        game.sendMessage(4004, 0, 1, VIP);
        GameRun.idle(Duration.ZERO);
        // The buy starts an IntentSender request with code 10001. Message 14 then delivers the
        // activity result for that code back to the game.
        assertEquals(10001, shadowOf((Activity) game).getLastIntentSenderRequest().requestCode);
        game.sendMessage(14, 10001, Activity.RESULT_CANCELED, null);
        GameRun.idle(Duration.ZERO);
        // After the cancelled result there is no 4010 message, and no extra 4005 report beyond the
        // inventory's.
        assertNull(GameRun.unity("BillingManager", 4010));
        assertEquals(LINES, reports().size());
    }

    @Test
    public void purchaseWithAForeignSignatureIsRefused() throws Exception {
        GameActivity game = startWithInventory();
        game.sendMessage(4004, 0, 0, STARTER);
        GameRun.idle(Duration.ZERO);
        // The result data comes from play.pay(), and the game must not accept that purchase: no
        // 4010 follows.
        game.sendMessage(14, 10001, Activity.RESULT_OK, play.pay());
        GameRun.idle(Duration.ZERO);
        assertNull(GameRun.unity("BillingManager", 4010));
        game.sendMessage(4006, 0, 0, null);
        assertEquals(0, awaitReports(LINES + 1).get(LINES).getInt("arg2"));
    }

    @Test
    public void queryOneProductByLineOrBySku() throws Exception {
        GameActivity game = startWithInventory();
        // A 4006 query either selects a line by arg1 or, when arg1 is -1, names a sku in extra.
        // The reply echoes both, even for a sku that is not in the catalog.
        game.sendMessage(4006, 1, 0, null);
        game.sendMessage(4006, -1, 0, "other.sku");
        List<JSONObject> r = awaitReports(LINES + 2);
        // The exact JSON strings also pin the field order: what, arg1, arg2, extra.
        assertEquals("{\"what\":4005,\"arg1\":1,\"arg2\":0,\"extra\":\"" + WordEntry.getWord(1) + "\"}",
                r.get(LINES).toString());
        assertEquals("{\"what\":4005,\"arg1\":-1,\"arg2\":0,\"extra\":\"other.sku\"}", r.get(LINES + 1).toString());
    }

    @Test
    public void consoleCancelIapReportsTheProductNotOwned() throws Exception {
        GameActivity game = startWithInventory();
        new GoldenFingerHandler().handle(game, "cancel_iap:starter.pack", 0);
        assertEquals("{\"what\":4005,\"arg1\":0,\"arg2\":0,\"extra\":\"" + STARTER + "\"}",
                awaitReports(LINES + 1).get(LINES).toString());
    }

    /** The delay of PurchaseHelper's next order request waiting on the main looper (0: none). */
    private static long nextOrderRequest() {
        // Walks the main looper's pending messages through MessageQueue's private mMessages and
        // next fields. It returns how far in the future the first message falls whose callback
        // class name starts with PurchaseHelper's name, which also matches its nested and lambda
        // classes. A message that is due right now also yields 0.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(PurchaseHelper.class.getName())) {
                return m.getWhen() - SystemClock.uptimeMillis();
            }
        }
        return 0;
    }

    @Test
    public void orderCheckReplyFinishesOrRetriesAtMostThreeTimes() throws Exception {
        GameActivity game = startWithInventory();
        String pending = "{\"data\":{\"pedding\":true,\"tryQueryAfter\":5000}}";
        Object[][] cases = { // arg1, retry count, body, expected delay before the next try (0: none)
                {1, 0, "{\"data\":{\"paySuccess\":true}}", 0L},
                {1, 0, pending, 5000L},
                {1, 3, pending, 0L},
                {0, 1, null, 2000L},
        };
        for (Object[] c : cases) {
            // Idling one minute first runs any order request left over from the previous case, so
            // only the request this case schedules can be found.
            GameRun.idle(Duration.ofMinutes(1));
            // arg2 packs the fixed 7 above the low eight bits and the retry count into them; for
            // example, (7 << 8) | 3 = 1795. The cases show that success schedules nothing, a
            // pending reply at retry 0 waits its tryQueryAfter of 5000 ms, a pending reply at
            // retry 3 stops, and arg1 0 with no body retries after 2000 ms.
            game.sendMessage(4002, (Integer) c[0], (7 << 8) | (Integer) c[1], c[2]);
            GameRun.idle(Duration.ZERO);
            assertEquals(c[2] + " retry " + c[1], (long) (Long) c[3], nextOrderRequest());
        }
    }
}
