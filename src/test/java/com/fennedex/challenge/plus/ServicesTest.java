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
    private static HttpServer versions;
    private static LuckyDogStandInServer luckyDog;
    private File data;

    @BeforeClass
    public static void startServers() throws Exception {
        versions = VersionServer.start(80);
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
        GameApplication.basicInfoReady = false;
        for (Object[] f : new Object[][]{{LuckyDogSdk.class, null, "instance"},
                {LuckyDogCore.class, LuckyDogCore.getInstance(), "mParams"}, {InfoFlowSdk.class, null, "instance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[2]);
            field.setAccessible(true);
            field.set(f[1], null);
        }
        data = File.createTempFile("services", ".json");
    }

    @After
    public void tearDown() {
        for (String p : new String[]{"buychannel", "abtest.data", "version.data"}) {
            System.clearProperty(p);
        }
    }

    private static GameApplication app() {
        return (GameApplication) RuntimeEnvironment.getApplication();
    }

    private static List<String> uploads() {
        return StatisticsManager.getInstance(null).getUploads();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Runs the main looper (and lets background work go on) until done, for at most 10 s. */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            GameRun.idle(Duration.ZERO);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static JSONObject reply(String go, int what) throws Exception {
        return GameRun.unity(go, what);
    }

    private String data(String json) throws Exception {
        Files.write(data.toPath(), json.getBytes());
        return data.getPath();
    }

    /** Lucky Dog's service in its process, bound and started as Android would. */
    private ServiceController<LuckyDogService> luckyDogService() {
        ServiceController<LuckyDogService> service = Robolectric.buildService(LuckyDogService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LuckyDogService.class), service.get().onBind(null));
        return service;
    }

    private List<Intent> deliver(ServiceController<LuckyDogService> service) {
        List<Intent> started = new ArrayList<>();
        GameRun.idle(Duration.ZERO);
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; started.add(i)) {
            if (service != null && LuckyDogService.class.getName().equals(i.getComponent().getClassName())) {
                service.withIntent(i).startCommand(0, 0);
            }
        }
        GameRun.idle(Duration.ZERO);
        return started;
    }

    @Test
    public void consentIsAskedGivenRevokedAndGates() throws Exception {
        GameActivity game = GameRun.start(null).get();
        game.sendMessage(4404, 0, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(0, reply("Main", 4405).getInt("arg1"));
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        game.sendMessage(4404, 0, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(1, reply("Main", 4405).getInt("arg1"));

        game.sendMessage(4408, 1, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(1, reply("Main", 4409).getInt("arg1"));
        assertFalse(PrefsManager.getInstance().getBoolean("gdpr_is user_agree", true));
        assertEquals(MiniWindowsService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // the process starts again with consent refused: no SDKs, so no statistics either
        GameApplication.basicInfoReady = false;
        app().onCreate();
        int before = uploads().size();
        game = GameRun.start(null).get();
        StatisticsUploader.getInstance(game).upload101Statistics("word_test", "k", "v", 3, true);
        GameRun.idle(Duration.ofSeconds(10));
        assertFalse(GameApplication.basicInfoReady);
        assertEquals(before, uploads().size());

        // accepting starts them; the upload of GameActivity's start, waiting since, goes out
        game.sendMessage(4407, 0, 0);
        await(() -> GameApplication.isAdIdAvailable());
        GameRun.idle(Duration.ofSeconds(5));
        assertTrue(PrefsManager.getInstance().getBoolean("gdpr_is user_agree", false));
        assertTrue(uploads().subList(before, uploads().size()).stream().anyMatch(u -> u.startsWith("19|200||-1||")));
        game.sendMessage(4408, 2, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(1, reply("Main", 4409).getInt("arg1"));
    }

    @Test
    public void versionCheckAlertsOncePerDayAndStoreLinksOpen() throws Exception {
        System.setProperty("version.data", data("{'1400':{'version_number':0}}"));
        GameActivity game = GameRun.start(null).get();
        int vn = AppUtils2.getVersionCode(game);
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(game.getFilesDir(), "app.config").toPath())));
        assertTrue(config.getLong("create_time") > 0); // the fresh store (3) was reset
        int[] arg2s = {0, 0, 0, 2};
        for (int i = 0; i < arg2s.length; i++) {
            UnityPlayer.sentMessages.clear();
            game.sendMessage(4400, 0, arg2s[i]);
            GameRun.idle(Duration.ZERO);
            await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("RequestSender")));
            GameRun.idle(Duration.ZERO);
            JSONObject alert = reply("Main", 4402);
            assertEquals(i == 1 || i == 3, alert != null); // older: nothing; newer: once a day for arg2 0
            if (alert != null) {
                assertEquals(arg2s[i], alert.getInt("arg2"));
                assertEquals(1000, new JSONObject(alert.getString("extra")).getInt("version_number"));
            }
            data("{'1400':{'version_number':1000}}");
        }
        game.sendMessage(4403, 0, 0, "https://store.example/app");
        GameRun.idle(Duration.ZERO);
        assertEquals("https://store.example/app", shadowOf(app()).getNextStartedActivity().getDataString());

        // an upgrade: the ready store (1) records the last version
        Files.write(new File(game.getFilesDir(), "app.config").toPath(), ("{'version':" + (vn - 1) + "}").getBytes());
        GameRun.start(null);
        await(() -> {
            try {
                return new JSONObject(new String(Files.readAllBytes(new File(game.getFilesDir(), "app.config").toPath())))
                        .optInt("last_version") == vn - 1;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
