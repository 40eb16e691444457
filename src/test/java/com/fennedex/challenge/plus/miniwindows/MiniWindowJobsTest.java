package com.fennedex.challenge.plus.miniwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.services.conf.ConfigResourceServer;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.UnityPlayerActivity;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.promotional.PromotionalGiftConfig;
import com.fennedex.challenge.plus.miniwindows.zip.MiniWindowDirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The mini window jobs from their entry points: config → zip, the service's windows, the buttons, the promotional configs. */
@RunWith(RobolectricTestRunner.class)
public class MiniWindowJobsTest {
    private static final String ZIP_URL = "http://cdn.config.example:38614/mini_window_1.zip";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("WordBlizt", Context.MODE_PRIVATE);
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // the app is in the background
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putInt("mini_window_abtest_switch", 1).commit();
        MiniWindowsService.stopRequested = false;
        MiniWindowManager.getInstance().release();
    }

    @Test
    public void variant1ConfigDownloadsAndUnpacksTheZipOnce() throws Exception {
        downloaded();
        assertEquals("mini_window_1", prefs.getString("last_mini_windows_file_name", ""));
        assertTrue(new File(MiniWindowDirs.getDir(app, "mini_window_res"), "mini_window_1/pic1.png").isFile());
        assertEquals(MiniWindowsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs.edit().putLong("last_mini_windows_question_id", 5L).commit();
        MiniWindowManager.getInstance().downloadResource("mini_window_1", "101", ZIP_URL);
        assertEquals(5L, prefs.getLong("last_mini_windows_question_id", 0L)); // the same zip id is not fetched again
    }

    @Test
    public void serviceShowsTheGameWindowWhoseTilesBuildTheWord() throws Exception {
        downloaded();
        View window = showByService();
        assertNotNull(((ImageView) window.findViewById(R.id.mini_window_game_pic1)).getDrawable());
        assertNotNull(((ImageView) window.findViewById(R.id.mini_window_game_pic2)).getDrawable());
        ViewGroup keyboard = window.findViewById(R.id.mini_window_game_board_keyboard);
        assertEquals("CATXQWERTY".length(), keyboard.getChildCount());
        TextView word = window.findViewById(R.id.mini_window_game_board_current_word);

        tap(keyboard, 2, 1, 3); // "TAX": a full wrong word resets the tiles
        assertEquals("", word.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.mini_window_game_reward_get_btn).getVisibility());
        tap(keyboard, 0, 1, 2); // "CAT"
        assertEquals("CAT", word.getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.mini_window_game_reward_get_btn).getVisibility());
        assertEquals(1L, prefs.getLong("last_mini_windows_question_id", 0L));
    }

    @Test
    public void noWindowWithoutTheOverlayPermission() throws Exception {
        downloaded();
        ShadowSettings.setCanDrawOverlays(false);
        MiniWindowManager.getInstance().showGameWindow();
        MiniWindowManager.getInstance().showNotificationWindow();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void rewardButtonOpensGameActivityWhichCachesTheCoins() throws Exception {
        downloaded();
        View window = showByService();
        tap(window.findViewById(R.id.mini_window_game_board_keyboard), 0, 1, 2);
        window.findViewById(R.id.mini_window_game_reward_get_btn).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mini_window_game_get_reward", intent.getStringExtra("mini_window_intent_extra"));
        assertEquals(30, intent.getIntExtra("window_intent_intent_reward_coin", 0));
        Robolectric.buildActivity(GameActivity.class, intent).setup();
        assertEquals("mini_window_game_get_reward", prefs.getString("mini_window_return_cache", ""));
        assertEquals(30, prefs.getInt("mini_window_reward_coins_cache", 0));
    }

    @Test
    public void variant2PlaysATopicAndCountsProgress() throws Exception {
        variant(1);
        MiniWindowManager.getInstance().init(app);
        waitFor(() -> "201".equals(prefs.getString("last_mini_windows_zip_id", "")));
        MiniWindowManager.getInstance().showGameWindow();
        View window = windows().get(0);
        ViewGroup words = window.findViewById(R.id.mnw2_words);

        words.getChildAt(1).performClick(); // CAR is wrong
        assertEquals("CAR", ((TextView) window.findViewById(R.id.mnw2_text_wrong_words)).getText().toString());
        words.getChildAt(0).performClick();
        words.getChildAt(2).performClick(); // SUN and MOON pass the topic
        assertEquals(app.getString(R.string.mnw2_passed, 1, 2), ((TextView) window.findViewById(R.id.mnw2_text_passed)).getText().toString());
        assertEquals("DOG", ((TextView) words.getChildAt(0)).getText().toString());
        window.findViewById(R.id.mnw2_btn_collect_passs_reward).performClick();
        assertEquals(10, shadowOf(app).getNextStartedActivity().getIntExtra("window_intent_intent_reward_coin", 0));
    }

    @Test
    public void notificationPlayOpensGameActivity() throws Exception {
        variant(0);
        prefs.edit().putString("last_mini_windows_zip_id", "101").commit(); // nothing to fetch
        MiniWindowManager.getInstance().init(app);
        MiniWindowManager.getInstance().showNotificationWindow();
        windows().get(0).findViewById(R.id.mini_window_notification_play).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mini_window_notification", intent.getStringExtra("mini_window_intent_extra"));
    }

    @Test
    public void stopWindowServiceStopsTheService() {
        MiniWindowsService service = Robolectric.buildService(MiniWindowsService.class).create().startCommand(0, 1).get();
        MiniWindowManager.getInstance().stopWindowService(app);
        assertEquals(MiniWindowsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MiniWindowsService.CHECK_INTERVAL));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void promotionalConfigsReachUnityByKey() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            PromotionalGiftConfig.getPromotionalGiftConfig(activity, "test_activity"); // a failure sends nothing
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(printed.toString().contains("OnGetPromotionalGiftConfig"));
            for (String key : new String[]{"gift_activity_4", "levels_res", "weekend_activity", "event_title_res", "weekend_activity_res"}) {
                PromotionalGiftConfig.getPromotionalGiftConfig(activity, key);
            }
            waitFor(() -> printed.toString().contains("OnGetPromotionalGiftConfig") && printed.toString().contains("\"what\":4411")
                    && printed.toString().contains("\"what\":4631") && printed.toString().contains("\"what\":4634,\"arg1\":1")
                    && printed.toString().contains("\"what\":4634,\"arg1\":2"));
        } finally {
            System.setOut(out);
        }
        String sent = printed.toString();
        assertTrue(sent, sent.contains("gift_activity_4,{\"gift_id\":4"));
        assertTrue(sent, sent.contains("LevelManager"));
    }

    private void downloaded() throws Exception {
        variant(0);
        ConfigResourceServer server = new ConfigResourceServer(new File("src/test/resources/miniwindow-server"));
        try {
            MiniWindowManager.getInstance().init(app);
            waitFor(() -> "101".equals(prefs.getString("last_mini_windows_zip_id", "")));
        } finally {
            server.stop();
        }
    }

    private View showByService() {
        Robolectric.buildService(MiniWindowsService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MiniWindowsService.CHECK_INTERVAL));
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void tap(ViewGroup keyboard, int... tiles) {
        for (int i : tiles) {
            keyboard.getChildAt(i).performClick();
        }
    }

    private void variant(int v) throws Exception {
        prefs.edit().putInt("miniwindow_config", v).commit();
        Field field = AbtestSdk.class.getDeclaredField("miniWindowSwitch");
        field.setAccessible(true);
        field.setInt(null, v);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
