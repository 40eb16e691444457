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

import com.android.vending.billing.PlayBillingStandIn;
import com.fennedex.challenge.plus.GoldenFingerHandler;
import com.fennedex.challenge.plus.RecordingGameActivity;
import com.fennedex.challenge.plus.utils.MessageHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String STARTER = "com.fennedex.challenge.plus_starter.pack";
    private static final String VIP = "com.fennedex.challenge.plus_vip_1month_new";
    private Application app;
    private PlayBillingStandIn play;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        play = new PlayBillingStandIn(app);
    }

    /** Device state: the Play Store installed, its billing service bound to the stand-in. */
    private void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), play);
    }

    /** Starts the game; the store "900913.dat" posts 1 and billing reports the inventory. */
    private RecordingGameActivity startWithInventory() throws Exception {
        installPlayStore();
        RecordingGameActivity a = Robolectric.buildActivity(RecordingGameActivity.class).setup().get();
        a.await(4005, WordEntry.getEntryCount());
        return a;
    }

    @Test
    public void storeReadyReportsEachProductFromTheInventory() throws Exception {
        List<String[]> reports = startWithInventory().sent(4005);
        assertEquals(WordEntry.getEntryCount(), reports.size());
        for (int i = 0; i < reports.size(); i++) {
            assertEquals("BillingManager.HandleMessage", reports.get(i)[0]);
            assertEquals(i + "", reports.get(i)[2]);
            assertEquals("0", reports.get(i)[3]);
            assertTrue(reports.get(i)[4].startsWith(WordEntry.getWord(i)));
        }
    }

    @Test
    public void withoutInventoryTheFallbackReportsStoredStatesAfterTenSeconds() throws Exception {
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        RecordingGameActivity a = Robolectric.buildActivity(RecordingGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(a.sent(4005).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WordEntry.getEntryCount(), a.sent(4005).size());
    }

    @Test
    public void buyWithoutPlayStoreShowsThePayFailDialog() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "B"), play);
        RecordingGameActivity a = Robolectric.buildActivity(RecordingGameActivity.class).setup().get();
        a.await(4005, WordEntry.getEntryCount());
        a.sendMessage(4004, 0, 0, STARTER);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(com.fennedex.challenge.plus.R.string.pay_fail_dialog_title),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void unpaidBuyIntentEndsWithoutPurchase() throws Exception {
        RecordingGameActivity a = startWithInventory();
        a.sendMessage(4004, 0, 1, VIP);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentSenderRequest buy = shadowOf((Activity) a).getLastIntentSenderRequest();
        assertEquals(10001, buy.requestCode);
        a.sendMessage(14, 10001, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.sent(4010).isEmpty());
        assertEquals(WordEntry.getEntryCount(), a.sent(4005).size());
    }

    @Test
    public void purchaseWithAForeignSignatureIsRefused() throws Exception {
        RecordingGameActivity a = startWithInventory();
        a.sendMessage(4004, 0, 0, STARTER);
        shadowOf(Looper.getMainLooper()).idle();
        a.sendMessage(14, 10001, Activity.RESULT_OK, play.pay());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.sent(4010).isEmpty());
        a.sendMessage(4006, 0, 0, null);
        String[] report = a.await(4005, WordEntry.getEntryCount() + 1).get(WordEntry.getEntryCount());
        assertEquals("0", report[3]);
    }

    @Test
    public void queryOneProductByLineOrBySku() throws Exception {
        RecordingGameActivity a = startWithInventory();
        a.sendMessage(4006, 1, 0, null);
        a.sendMessage(4006, -1, 0, "other.sku");
        List<String[]> r = a.await(4005, WordEntry.getEntryCount() + 2);
        assertArrayEquals(new String[]{"1", "0", WordEntry.getWord(1)},
                java.util.Arrays.copyOfRange(r.get(r.size() - 2), 2, 5));
        assertArrayEquals(new String[]{"-1", "0", "other.sku"}, java.util.Arrays.copyOfRange(r.get(r.size() - 1), 2, 5));
    }

    @Test
    public void consoleCancelIapReportsTheProductNotOwned() throws Exception {
        RecordingGameActivity a = startWithInventory();
        new GoldenFingerHandler().handle(a, "cancel_iap:starter.pack", 0);
        String[] r = a.await(4005, WordEntry.getEntryCount() + 1).get(WordEntry.getEntryCount());
        assertArrayEquals(new String[]{"0", "0", STARTER}, java.util.Arrays.copyOfRange(r, 2, 5));
    }

    @Test
    public void orderCheckReplyFinishesOrRetriesAtMostThreeTimes() {
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        MessageHub.init(app, null);
        PurchaseHelper helper = new PurchaseHelper(app, null);
        MessageHub hub = MessageHub.getInstance(app);
        String pending = "{\"data\":{\"pedding\":true,\"tryQueryAfter\":5000}}";
        Object[][] cases = { // arg1, retry count, body, expected delay before the next try (0: none)
                {1, 0, "{\"data\":{\"paySuccess\":true}}", 0L},
                {1, 0, pending, 5000L},
                {1, 3, pending, 0L},
                {0, 1, null, 2000L},
        };
        for (Object[] c : cases) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            helper.onOrderQueryResult(Message.obtain(hub, 4002, (Integer) c[0], (7 << 8) | (Integer) c[1], c[2]));
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            long delay = next.isZero() ? 0 : next.toMillis() - android.os.SystemClock.uptimeMillis();
            assertEquals(c[2] + " retry " + c[1], (long) (Long) c[3], delay);
        }
    }
}
