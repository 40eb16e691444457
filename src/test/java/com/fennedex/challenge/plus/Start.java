package com.fennedex.challenge.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.android.vending.billing.PlayBillingStandIn;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.google.gson.JsonArray;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import infoflow.server.InfoFlowContentServer;
import standin.luckydog.LuckyDogStandInServer;

/**
 * The start (README: {@code mvn -B -ntp test -Dtest=Start}): the game launched as Android launches
 * it, with the stand-in servers its run talks to (Lucky Dog's, the info flow's content server) and
 * the Play Store's billing stand-in, run for a few seconds; it prints what the app sends to Unity
 * and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static LuckyDogStandInServer luckyDog;

    @BeforeClass
    public static void serverUp() throws Exception {
        luckyDog = new LuckyDogStandInServer(new JsonArray());
        InfoFlowContentServer.start();
    }

    @AfterClass
    public static void serverDown() {
        if (luckyDog != null) {
            luckyDog.stop();
        }
        InfoFlowContentServer.stop();
    }

    @Test
    public void start() throws Exception {
        GameActivity game = launch().get();
        View window = game.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: " + UnityPlayer.sentMessages.size() + " messages to Unity; window saved as " + png);
    }

    /**
     * Launches the game and runs it for five seconds, doing for its services and alarms what
     * Android does: each started service is created once and gets its commands, a bound one hands
     * its binder to the connection (the Play Store's billing service is the stand-in's, answering
     * unpaid), and each alarm fires when due.
     */
    static ActivityController<GameActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        ServiceController<LuckyDogService> luckyDogService = Robolectric.buildService(LuckyDogService.class).create();
        services.put(LuckyDogService.class.getName(), luckyDogService);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LuckyDogService.class), luckyDogService.get().onBind(null));
        ComponentName billing = new ComponentName("com.android.vending", "InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing); // the Play Store's
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(billing, new PlayBillingStandIn(app));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ActivityController<GameActivity> game = GameRun.start(null);
        for (int step = 0, id = 0; step < 50; step++) {
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
                if (service == null) {
                    System.out.println("Start: no service takes " + intent);
                    continue;
                }
                String name = service.serviceInfo.name;
                if (!service.serviceInfo.packageName.equals(app.getPackageName())) {
                    continue; // another app's service: bound above to its stand-in's binder
                }
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, ++id);
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
                if (alarm.triggerAtTime <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                }
            }
            GameRun.idle(Duration.ofMillis(100));
            Thread.sleep(100); // the background threads' time
        }
        return game;
    }
}
