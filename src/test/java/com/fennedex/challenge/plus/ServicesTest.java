/*
 * Exercises the app's services, SDK wiring and background work under Robolectric, with the
 * application created lazily so that each test's launch runs a fresh onCreate. Class setup starts
 * local HTTP servers for version checks, Lucky Dog and info-flow content. Per-test setup clears
 * the static SDK instances and flags a new process would not keep, and tearDown clears the system
 * properties that carry the buy channel and the paths of reply data. Tests call in as Unity would
 * through send, wait for worker-thread results with await, and read outcomes from uploads, logs,
 * preferences, app.config and started intents or services.
 */
package com.fennedex.challenge.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowMainActivity;
import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.activity.LuckyDogActivity;
import com.cs.bd.luckydog.core.activity.slot.SlotActivity;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.statistic.StatisticsManager;
import com.fennedex.challenge.plus.daemon.MainProcessService;
import com.fennedex.challenge.plus.daemon.WorkerProcessService;
import com.fennedex.challenge.plus.miniwindows.MiniWindowsService;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import example.vendor.api.version.VersionServer;
import infoflow.server.InfoFlowContentServer;
import standin.luckydog.LuckyDogStandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/** The app's services, driven as Unity and Android drive them; the process starts in each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServicesTest {
    /**
     * Shared by all tests: started once in startServers and stopped in stopServers.
     */
    private static HttpServer versions;
    private static LuckyDogStandInServer luckyDog;
    /**
     * A fresh temporary file per test; data() writes reply JSON into it, and its path goes into a
     * system property.
     */
    private File data;

    @BeforeClass
    public static void startServers() throws Exception {
        versions = VersionServer.start(80);
        // Seeded with one event, whose point reward of 5 is the amount luckyDogFromTheGame expects
        // in Unity's reply.
        luckyDog = new LuckyDogStandInServer(JsonParser.parseString(
                "[{'id':11,'sequence':1,'rewards':[{'type':'point','amount':5}]}]").getAsJsonArray());
        InfoFlowContentServer.start();
    }

    @AfterClass
    public static void stopServers() {
        versions.stop(0);
        luckyDog.stop();
    }

    /** A new process: what the last test's process left in static fields is gone. */
    @Before
    public void newProcess() throws Exception {
        // Static fields survive between tests in one JVM, so each is reset here to what a fresh
        // process would hold.
        GameApplication.basicInfoReady = false;
        field(LuckyDogSdk.class, "instance").set(null, null);
        // mParams lives on the singleton that getInstance returns, so it is cleared on that object
        // rather than through a static.
        field(LuckyDogCore.class, "mParams").set(LuckyDogCore.getInstance(), null);
        field(InfoFlowSdk.class, "instance").set(null, null);
        // A static counter, set back to zero as in a new process.
        field(AbtestSdk.class, "videoChoiceRequestCount").set(null, 0);
        data = File.createTempFile("services", ".json");
    }

    /**
     * Searches only the class's own declared fields, private ones included, not inherited ones,
     * and opens the field for reflective reads and writes.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() {
        // These properties select the buy channel and reply data; clearing them keeps one test's
        // settings out of the next.
        for (String p : new String[]{"buychannel", "abtest.data", "version.data"}) {
            System.clearProperty(p);
        }
    }

    private static GameApplication app() {
        // The cast holds because the class config installs DeviceApplication, a GameApplication
        // subclass.
        return (GameApplication) RuntimeEnvironment.getApplication();
    }

    private static List<String> uploads() {
        return StatisticsManager.getInstance(null).getUploads();
    }

    private static boolean uploaded(String text) {
        return uploads().stream().anyMatch(u -> u.contains(text));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Runs the main looper (and lets background work go on) until done, for at most 10 s. */
    private static void await(BooleanSupplier done) throws Exception {
        GameRun.await(done, Duration.ofSeconds(10));
    }

    /** Unity's call in; the arg1 of Main's reply. */
    private static int send(GameActivity game, int what, int arg1, int arg2, int reply) throws Exception {
        // The message is handled on one looper pass. With reply 0 no reply is read; otherwise the
        // newest Main message with that code must exist, or getInt is called on null and throws.
        game.sendMessage(what, arg1, arg2);
        GameRun.idle(Duration.ZERO);
        return reply == 0 ? 0 : GameRun.unity("Main", reply).getInt("arg1");
    }

    private static JSONObject appConfig(GameActivity game) {
        try {
            // A missing or unparsable file gives an empty object, so optInt returns its default
            // while getLong throws.
            return new JSONObject(new String(Files.readAllBytes(new File(game.getFilesDir(), "app.config").toPath())));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private String data(String json) throws Exception {
        // Overwrites the shared temporary file, so a property set earlier with its path sees the
        // new content on its next read.
        Files.write(data.toPath(), json.getBytes());
        return data.getPath();
    }

    /** Lucky Dog's service in its process, bound and started as Android would. */
    private ServiceController<LuckyDogService> luckyDogService() {
        // Creates the service and registers its binder for binds to its component, so the app's
        // bindService connects in-process; start commands are delivered separately by deliver.
        ServiceController<LuckyDogService> service = Robolectric.buildService(LuckyDogService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LuckyDogService.class), service.get().onBind(null));
        return service;
    }

    /**
     * Runs pending looper work, then drains every started-service intent. Those aimed at
     * LuckyDogService are handed to the service's start command when a controller is given; with
     * null they are only collected. All drained intents are returned, so a later call sees only
     * newer ones.
     */
    private List<Intent> deliver(ServiceController<LuckyDogService> service) {
        List<Intent> started = new ArrayList<>();
        GameRun.idle(Duration.ZERO);
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; started.add(i)) {
            if (service != null && i.getComponent() != null && LuckyDogService.class.getName().equals(i.getComponent().getClassName())) {
                service.withIntent(i).startCommand(0, 0);
            }
        }
        GameRun.idle(Duration.ZERO);
        return started;
    }

    @Test
    public void consentIsAskedGivenRevokedAndGates() throws Exception {
        GameActivity game = GameRun.start(null).get();
        // The consent query 4404 replies arg1 0 with no SIM country, and 1 once the SIM country is
        // de.
        assertEquals(0, send(game, 4404, 0, 0, 4405));
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        assertEquals(1, send(game, 4404, 0, 0, 4405));
        // Revoking through 4408 with arg1 1 replies 1, clears the stored agreement and stops
        // MiniWindowsService.
        assertEquals(1, send(game, 4408, 1, 0, 4409));
        assertFalse(PrefsManager.getInstance().getBoolean("gdpr_is user_agree", true));
        assertEquals(MiniWindowsService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // the process starts again with consent refused: no SDKs, so no statistics either
        GameApplication.basicInfoReady = false;
        // Calling onCreate again, after basicInfoReady is cleared, acts as the process starting
        // anew.
        app().onCreate();
        int before = uploads().size();
        game = GameRun.start(null).get();
        // An explicit 101 upload plus ten seconds of looper time adds nothing while consent is
        // refused.
        StatisticsUploader.getInstance(game).upload101Statistics("word_test", "k", "v", 3, true);
        GameRun.idle(Duration.ofSeconds(10));
        assertFalse(GameApplication.basicInfoReady);
        assertEquals(before, uploads().size());

        // accepting starts them; the upload of GameActivity's start, waiting since, goes out
        send(game, 4407, 0, 0, 0);
        // await polls with real sleeps between looper passes until the ad id is reported
        // available.
        await(() -> GameApplication.isAdIdAvailable());
        GameRun.idle(Duration.ofSeconds(5));
        assertTrue(PrefsManager.getInstance().getBoolean("gdpr_is user_agree", false));
        // Only the uploads made after the count taken before relaunch are searched.
        assertTrue(uploads().subList(before, uploads().size()).stream().anyMatch(u -> u.startsWith("19|200||-1||")));
        // After acceptance, the same 4408 query with arg1 2 replies 1.
        assertEquals(1, send(game, 4408, 2, 0, 4409));
    }

    @Test
    public void versionCheckAlertsOncePerDayAndStoreLinksOpen() throws Exception {
        // The first round's reply data holds version_number 0, older than the installed app.
        System.setProperty("version.data", data("{'1400':{'version_number':0}}"));
        GameActivity game = GameRun.start(null).get();
        int vn = AppUtils2.getVersionCode(game);
        assertTrue(appConfig(game).getLong("create_time") > 0); // the fresh store (3) was reset
        // One arg2 per round. From round 1 on the data holds 1000, a newer version: round 1
        // alerts, round 2 on the same day does not, and round 3, with arg2 2, alerts again.
        int[] arg2s = {0, 0, 0, 2};
        for (int i = 0; i < arg2s.length; i++) {
            UnityPlayer.sentMessages.clear();
            send(game, 4400, 0, arg2s[i], 0);
            // Waits until no thread named RequestSender is alive before the looper pass that
            // delivers any reply.
            await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("RequestSender")));
            GameRun.idle(Duration.ZERO);
            JSONObject alert = GameRun.unity("Main", 4402);
            assertEquals(i == 1 || i == 3, alert != null); // older: nothing; newer: once a day for arg2 0
            if (alert != null) {
                assertEquals(arg2s[i], alert.getInt("arg2"));
                assertEquals(1000, new JSONObject(alert.getString("extra")).getInt("version_number"));
            }
            data("{'1400':{'version_number':1000}}");
        }
        // Message 4403 opens the url it carries as the data of a started activity.
        game.sendMessage(4403, 0, 0, "https://store.example/app");
        GameRun.idle(Duration.ZERO);
        assertEquals("https://store.example/app", shadowOf(app()).getNextStartedActivity().getDataString());

        // an upgrade: the ready store (1) records the last version
        Files.write(new File(game.getFilesDir(), "app.config").toPath(), ("{'version':" + (vn - 1) + "}").getBytes());
        GameRun.start(null);
        await(() -> appConfig(game).optInt("last_version") == vn - 1);
    }

    @Test
    public void knownBuyChannelReachesAbTestsAdsLuckyDogPrefsAndInfoFlow() throws Exception {
        // This launch gets fb_ads as its buy channel.
        System.setProperty("buychannel", "fb_ads");
        // The binder is registered first, so the Lucky Dog SDK can bind during launch.
        luckyDogService();
        GameActivity game = GameRun.start(null).get();
        await(() -> "fb_ads".equals(PrefsManager.getInstance().getString("buy_channel", "")));
        // Each business id is logged by the ab-test client together with the channel.
        for (String id : new String[]{"376", "178", "385", "556", "614", "636", "605", "830", "821", "631"}) {
            assertTrue(id, logged("abtestcenter", "business " + id + " channel fb_ads"));
        }
        assertEquals("fb_ads", AdSdkApi.getClientParams().getBuyChannel());
        // deliver(null) only collects the started-service intents; one of them carries fb_ads in
        // its extras.
        assertTrue(deliver(null).stream().anyMatch(i -> String.valueOf(i.getExtras()).contains("fb_ads")));
        // InfoFlowSdk keeps its config in a private field, read here by reflection.
        Object config = field(InfoFlowSdk.class, "config").get(InfoFlowSdk.getInstance(game));
        assertEquals("fb_ads", ((com.cs.bd.infoflow.sdk.core.InfoflowConfig) config).buyChannel);
        assertFalse(game.isLuckyDogOpen()); // a bought user on the first install
    }

    @Test
    public void unknownBuyChannelCountsAsOrganic() throws Exception {
        System.setProperty("buychannel", "unknown_buychannel");
        GameRun.start(null);
        // An unknown channel reaches the ad SDK as 200, is sent to no ab test and is not stored in
        // preferences.
        assertEquals("200", AdSdkApi.getClientParams().getBuyChannel());
        assertFalse(logged("abtestcenter", "unknown_buychannel"));
        assertEquals("", PrefsManager.getInstance().getString("buy_channel", ""));
    }

    @Test
    public void startUploadsStatisticsAndUpload19WaitsForBasicInfo() throws Exception {
        GameRun.start(null);
        // The CP_local_app upload is the one awaited; the install uploads and a 19 upload must
        // exist by then.
        await(() -> uploaded("103|1561|1561||||CP_local_app||1||"));
        for (String upload : new String[]{"101|1433|1433||||word_facebook_install||1||||0||",
                "103|1434|1434||||googleplay_install||1||||0||", "19|200||-1||"}) {
            assertTrue(upload, uploaded(upload));
        }
        // A 19 upload ends with the launcher's package, which DeviceApplication registers for the
        // home intent.
        assertTrue(uploads().stream().anyMatch(u -> u.startsWith("19|") && u.endsWith("com.example.launcher")));

        GameApplication.basicInfoReady = false;
        int before = uploads().size();
        // While basicInfoReady is false, the upload is held through 20 s of looper time; once it
        // is true, exactly one more upload goes out within 5 s.
        GameApplication.upload19Statistics(app(), "test");
        GameRun.idle(Duration.ofSeconds(20));
        assertEquals(before, uploads().size());
        GameApplication.basicInfoReady = true;
        GameRun.idle(Duration.ofSeconds(5));
        assertEquals(before + 1, uploads().size());
    }

    @Test
    public void abTestSyncsStoreAndReportTheirConfigAndRetryAfter70s() throws Exception {
        JSONObject replies = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/abtest.json").toPath())));
        Object levelStart = replies.get("830");
        // The reply for business 830 is replaced by a 503 before launch; the original is kept to
        // restore later.
        System.setProperty("abtest.data", data(replies.put("830", new JSONObject("{'status':503}")).toString()));
        GameRun.start(null);
        PrefsManager prefs = PrefsManager.getInstance();
        // The subscription config id is stored late in the sync, so its presence marks the other
        // results as ready.
        await(() -> prefs.contains("subscription_fake_count_abconfig_id"));
        // The 19 uploads report config ids, like 8302 for business 830 below.
        for (String id : new String[]{"3761", "1781", "5562", "6142", "6362", "6052", "8212", "6312"}) {
            assertTrue(id, uploaded("19|200||" + id + "||"));
        }
        assertEquals("vid-admob", prefs.getString("video_id_prefixadmob", ""));
        assertEquals("4,5", prefs.getString("video_choices", ""));
        assertEquals(30, prefs.getInt("bot_banner_reload_delay", 0));
        assertEquals(1, prefs.getInt("miniwindow_config", 0));
        Application app = app();
        assertTrue(AbtestSdk.isMiniWindowGameFor2(app) && AbtestSdk.isShowInfoFlow(app) && AbtestSdk.isShowLuckyDog(app)
                && AbtestSdk.showSubscriptionEveryTime(app) && AbtestSdk.showNewSubscriptionStyle(app));
        assertArrayEquals(new long[]{1534330631516L, 31000L, 120L, 0L, 0L}, AbtestSdk.GetSubscriptionFakeCountAbtest(app));
        // The failed 830 request leaves level_start_config at its default 0.
        assertEquals(0, prefs.getInt("level_start_config", 0));

        // With 830's reply restored, 70 s of looper time lets the retry store config 1 with id
        // 8302.
        data(replies.put("830", levelStart).toString());
        GameRun.idle(Duration.ofSeconds(70));
        assertTrue(AbtestSdk.showLevelChapterOnFirst(app));
        assertEquals(1, prefs.getInt("level_start_config", 0));
        assertEquals(8302, prefs.getInt("level_start_abconfig_id", 0));
    }

    @Test
    public void backgroundAlarmsReceiversAndPushServicesWork() throws Exception {
        Application app = app();
        // Binds to the billing service intent from the store package connect to
        // PlayBillingStandIn.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new PlayBillingStandIn(app));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of()); // the game in the background
        // Creating MainProcessService schedules five alarms.
        Robolectric.buildService(MainProcessService.class).create();
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(5, alarms.size());
        ShadowLog.clear();
        int before = uploads().size();
        // Each alarm's PendingIntent is fired directly rather than at its scheduled time.
        for (ScheduledAlarm alarm : alarms) {
            alarm.operation.send();
        }
        GameRun.idle(Duration.ofSeconds(2));
        // At least six of the new uploads end with the launcher's package.
        assertTrue(uploads().subList(before, uploads().size()).stream().filter(u -> u.endsWith("com.example.launcher")).count() >= 6);
        assertTrue(logged("abtestcenter", "business 556") && logged("abtestcenter", "business 614"));
        // The first notification opens GameActivity with the notification action, the same launch
        // that notificationAndMiniWindowLaunchesAreCounted counts.
        Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("action.notification", open.getAction());
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(uploaded("||word_notice_show||"));
        assertTrue(app.getSharedPreferences("WordBlizt", 0).getLong("unsubscribe_recent_time", 0) > 0);

        // Cleared so the next check sees only the service the boot broadcast starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        GameRun.idle(Duration.ZERO);
        assertEquals(MainProcessService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A start command of WorkerProcessService starts MainProcessService too.
        Robolectric.buildService(WorkerProcessService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(MainProcessService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The message title and the token extras each end up in the FirebaseSdk log.
        Robolectric.buildService(FireBaseMessageService.class, new Intent().putExtra("title", "Hello")).create().startCommand(0, 1);
        Robolectric.buildService(FireBaseInstanceIdService.class, new Intent().putExtra("token", "tok-1")).create().startCommand(0, 1);
        assertTrue(logged("FirebaseSdk", "Hello") && logged("FirebaseSdk", "tok-1"));
    }

    @Test
    public void luckyDogFromTheGame() throws Exception {
        // The binder is registered before launch, so the SDK binds as soon as the game starts.
        ServiceController<LuckyDogService> service = luckyDogService();
        ActivityController<GameActivity> controller = GameRun.start(null);
        GameActivity game = controller.get();
        // deliver runs inside the poll, so start commands reach the service while the game waits
        // to become ready.
        await(() -> deliver(service) != null && game.isLuckyDogReady());
        assertTrue(game.isLuckyDogSlotReady());
        // The first call shows the slot; a second call at once returns false.
        assertTrue(game.showLuckyDogSlot());
        assertFalse(game.showLuckyDogSlot());
        deliver(service);
        Intent slot = shadowOf(app()).getNextStartedActivity();
        assertEquals(SlotActivity.class.getName(), slot.getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity()); // the second call within 1 s showed nothing
        assertTrue(game.isLuckyDogOpen()); // organic, first install
        game.showLuckyDogDetail();
        deliver(service);
        assertEquals(LuckyDogActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Event 1 with arg2 7 makes TopLevels get 4119 with arg1 1, arg2 7 and 5 points in extra.
        game.sendMessage(4118, 1, 7);
        await(() -> GameRun.unity("TopLevels", 4119) != null);
        JSONObject won = GameRun.unity("TopLevels", 4119);
        assertEquals("1 7 5", won.getInt("arg1") + " " + won.getInt("arg2") + " " + won.getString("extra"));
        // the slot's spin wins 5 more; the game shows them once resumed
        TextView spin = Robolectric.buildActivity(SlotActivity.class, slot).setup().get().findViewById(R.id.luckydog_slot_result);
        await(() -> spin.getText().toString().startsWith("You won"));
        // Pausing and resuming picks up the slot's win, taking the credits from 5 to 10.
        controller.pause().resume();
        await(() -> game.getCreditsPoint() == 10);
        UnityPlayer.sentMessages.clear();
        game.sendMessage(4118, 99, 7); // no such event: nothing sent, nothing crashes
        // No reply is expected, so fifty rounds of about 20 ms give worker threads time to answer
        // before the check that none did.
        for (int i = 0; i < 50; i++) {
            GameRun.idle(Duration.ZERO);
            Thread.sleep(20);
        }
        assertNull(GameRun.unity("TopLevels", 4119));
    }

    @Test
    public void infoFlowFromTheGame() throws Exception {
        GameActivity game = GameRun.start(null).get();
        await(() -> InfoFlowSdk.getInstance(game).isAvailable());
        // After these three messages run in one pass, the info-flow main activity has started with
        // entrance 1 and the entrance and subscription stats below have been uploaded.
        game.sendMessage(4116, 0, 0);
        game.sendMessage(4115, 1, 0);
        game.sendMessage(4114, 0, 0);
        GameRun.idle(Duration.ZERO);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(InfoFlowMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(InfoFlowMainActivity.EXTRA_ENTRANCE, 0));
        for (String stat : new String[]{"||CP_local_entrance_a000||", "||CP_local_entrance_f000||",
                "||1432||com.fennedex.challenge.plus_vip_12month||f000||"}) {
            assertTrue(stat, uploaded(stat));
        }
        // hasNews is private in InfoFlowSdk and is read by reflection.
        assertTrue((Boolean) field(InfoFlowSdk.class, "hasNews").get(InfoFlowSdk.getInstance(game)));
    }
}
