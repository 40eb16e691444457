package com.fennedex.challenge.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fennedex.challenge.plus.daemon.MainProcessService;
import com.fennedex.challenge.plus.daemon.WorkerProcessService;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.PrefsManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("abtest.data");
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean uploaded(String prefix) {
        return ShadowLog.getLogsForTag("StatisticsManager").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void startSyncsTheTenAbTestsAndTheGettersAnswerFromThem() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        idleUntil(() -> prefs.contains("subscription_fake_count_abconfig_id") && prefs.contains("level_start_config"));
        assertEquals("vid-admob", prefs.getString("video_id_prefixadmob", ""));
        assertEquals(30, prefs.getInt("bot_banner_reload_delay", -1));
        assertEquals(1, prefs.getInt("mini_window_abtest_switch", 0));
        assertEquals(6142, prefs.getInt("miniwindow_abconfig_id", 0));
        assertTrue(AbtestSdk.isMiniWindowGameFor2(app));
        assertTrue(AbtestSdk.isShowInfoFlow(app));
        assertTrue(AbtestSdk.showSubscriptionEveryTime(app));
        assertTrue(AbtestSdk.showLevelChapterOnFirst(app));
        assertTrue(AbtestSdk.showNewSubscriptionStyle(app));
        assertArrayEquals(new long[]{1534330631516L, 31000L, 120L, 0L, 0L}, AbtestSdk.GetSubscriptionFakeCountAbtest(app));
        // each sync reports its config id with the basic info (channel 200)
        assertTrue(uploaded("19|200||8212||"));
        assertTrue(uploaded("19|200||6312||"));
    }

    @Test
    public void abStatusOtherThan200Or400IsRetriedAfter70Seconds() throws Exception {
        File data = File.createTempFile("abtest", ".json");
        Files.write(data.toPath(), "{\"830\":{\"status\":503}}".getBytes());
        System.setProperty("abtest.data", data.getPath());
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putInt("level_start_config", 0);
        AbtestSdk.syncLevelStart(app, "200");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("level_start_config", 0));

        Files.write(data.toPath(), ("{\"830\":{\"status\":200,\"datas\":{\"infos\":{\"abtest_id\":1,"
                + "\"cfgs\":[{\"cfg_id\":9,\"switch\":1}]}}}}").getBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("level_start_config", 0));
        assertEquals(9, prefs.getInt("level_start_abconfig_id", 0));
    }

    @Test
    public void uploadsWaitForBasicInfo() {
        GameApplication.basicInfoReady = false;
        StatisticsUploader.getInstance(app).upload101Statistics("word_test_event", "k", "v", 3, true);
        assertFalse(uploaded("101|1433||k||word_test_event"));
        GameApplication.basicInfoReady = true;
        StatisticsUploader.getInstance(app).upload101Statistics("word_test_event", "k", "v", 3, true);
        assertTrue(uploaded("101|1433||k||word_test_event||1||v||3"));
    }

    @Test
    public void mainServiceSetsItsAlarmsAndTheNoonOneNotifiesInTheBackground() throws Exception {
        Robolectric.buildService(MainProcessService.class).create();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(5, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm noon = alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getAction().endsWith("notification_noon.102"))
                .findFirst().get();
        assertEquals(86400000L, noon.interval);
        noon.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("action.notification", open.getAction());
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(uploaded("103|1434||word_notice_show"));
    }

    @Test
    public void workerServiceIsStickyAndHandsOnToTheDaemon() {
        shadowOf(app).clearStartedServices();
        int mode = Robolectric.buildService(WorkerProcessService.class, new Intent()).create().get()
                .onStartCommand(new Intent(), 0, 1);
        assertEquals(android.app.Service.START_STICKY, mode);
        assertEquals(MainProcessService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
