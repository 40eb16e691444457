/*
 * Tests the mini window flow that the app starts on its own. setUp points the A/B data at a JSON
 * file through the abtest.data property, reports the app process as cached and grants the overlay
 * permission. It also resets the service's static stop flag and the window manager. downloaded
 * serves the config and zip from a resources folder until the prefs name the unpacked window.
 * windowsAfterCheck starts MiniWindowsService, advances one check interval and returns the views
 * added to the window manager, which the tests then tap and click. The prefs in the WordBlizt file
 * are the shared record the tests read the job's progress from.
 */
package com.fennedex.challenge.plus.miniwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.services.conf.ConfigResourceServer;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameRun;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.miniwindows.zip.MiniWindowDirs;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.promotional.PromotionalGiftConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The mini window jobs from the app's start: the A/B result for 614 (the stand-in centre answers from
 * miniwindow-abtest.json: variant 1, switch on) → config → zip, the service's windows, their buttons back
 * into the game, the GDPR stop and the promotional configs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class MiniWindowJobsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        System.setProperty("abtest.data", "src/test/resources/miniwindow-abtest.json");
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("WordBlizt", Context.MODE_PRIVATE);
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // the app is in the background
        // This one process is the only one listed, so any running process lookup finds the app at
        // cached importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        ShadowSettings.setCanDrawOverlays(true);
        // Both are static and outlive a test, so they are reset here to keep one test's stop
        // request or windows out of the next.
        MiniWindowsService.stopRequested = false;
        MiniWindowManager.getInstance().release();
    }

    @After
    public void tearDown() {
        System.clearProperty("abtest.data");
    }

    @Test
    public void abResultForVariant1FetchesAndUnpacksTheZipOnce() throws Exception {
        downloaded();
        // Zip id 101 and the unpacked pic1.png show that the A/B result led to a fetched and
        // unpacked zip.
        assertEquals("101", prefs.getString("last_mini_windows_zip_id", ""));
        assertTrue(new File(MiniWindowDirs.getDir(app, "mini_window_res"), "mini_window_1/pic1.png").isFile());

        // Question id 5 acts as a marker: the test expects it to remain after the re-sync, showing
        // that no new zip replaced the question state.
        prefs.edit().putLong("last_mini_windows_question_id", 5L).commit();
        AbtestSdk.initFloat(app, "200"); // MainProcessService's re-sync: the same zip id is not fetched again
        // Each round sleeps so background threads can run, then idles so their posted results
        // land, about one second in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            GameRun.idle(Duration.ZERO);
        }
        assertEquals(5L, prefs.getLong("last_mini_windows_question_id", 0L));
    }

    @Test
    public void serviceShowsTheGameWindowWhoseTilesBuildTheWord() throws Exception {
        downloaded();
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue(windowsAfterCheck().isEmpty()); // no window without the overlay permission
        ShadowSettings.setCanDrawOverlays(true);
        View window = windowsAfterCheck().get(0);
        assertNotNull(((ImageView) window.findViewById(R.id.mini_window_game_pic1)).getDrawable());
        assertNotNull(((ImageView) window.findViewById(R.id.mini_window_game_pic2)).getDrawable());
        ViewGroup keyboard = window.findViewById(R.id.mini_window_game_board_keyboard);
        // The keyboard has one tile per letter of "CATXQWERTY", ten in total, with C, A, T and X
        // at indexes 0 to 3.
        assertEquals("CATXQWERTY".length(), keyboard.getChildCount());
        TextView word = window.findViewById(R.id.mini_window_game_board_current_word);

        tap(keyboard, 2, 1, 3); // "TAX": a full wrong word resets the tiles
        assertEquals("", word.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.mini_window_game_reward_get_btn).getVisibility());
        tap(keyboard, 0, 1, 2); // "CAT"
        assertEquals("CAT", word.getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.mini_window_game_reward_get_btn).getVisibility());
        // Solving the word records question 1 as the latest one.
        assertEquals(1L, prefs.getLong("last_mini_windows_question_id", 0L));
    }

    @Test
    public void rewardButtonBringsTheCoinsToUnity() throws Exception {
        downloaded();
        View window = windowsAfterCheck().get(0);
        tap(window.findViewById(R.id.mini_window_game_board_keyboard), 0, 1, 2);
        window.findViewById(R.id.mini_window_game_reward_get_btn).performClick();

        // The reward button starts GameActivity with an extra naming the reward, rather than
        // sending to Unity directly.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mini_window_game_get_reward", intent.getStringExtra("mini_window_intent_extra"));
        GameActivity game = GameRun.start(intent).get();
        // Message 24 makes the game pass the pending reward on to Main as message 21, and arg1 is
        // expected to be 30 coins.
        game.sendMessage(24, 0, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(30, GameRun.unity("Main", 21).getInt("arg1"));
        game.sendMessage(25, 0, 0); // clears: a later 24 sends nothing
        UnityPlayer.sentMessages.clear();
        game.sendMessage(24, 0, 0);
        GameRun.idle(Duration.ZERO);
        assertNull(GameRun.unity("Main", 21));
    }

    @Test
    public void variant2PlaysATopicAndCountsProgress() throws Exception {
        System.clearProperty("abtest.data"); // the stand-in's own data: variant 2
        // Without the file, the A/B data gives variant 2, whose zip id is 201.
        waitFor(() -> "201".equals(prefs.getString("last_mini_windows_zip_id", "")));
        View window = windowsAfterCheck().get(0);
        ViewGroup words = window.findViewById(R.id.mnw2_words);

        words.getChildAt(1).performClick(); // CAR is wrong
        assertEquals("CAR", ((TextView) window.findViewById(R.id.mnw2_text_wrong_words)).getText().toString());
        words.getChildAt(0).performClick();
        words.getChildAt(2).performClick(); // SUN and MOON pass the topic
        // The passed text is the string resource formatted with 1 and 2.
        assertEquals(app.getString(R.string.mnw2_passed, 1, 2), ((TextView) window.findViewById(R.id.mnw2_text_passed)).getText().toString());
        // After the topic passes, the words are replaced, and DOG now leads.
        assertEquals("DOG", ((TextView) words.getChildAt(0)).getText().toString());
        window.findViewById(R.id.mnw2_btn_collect_passs_reward).performClick();
        // The collect button also opens the game, with 10 coins in the reward extra.
        assertEquals(10, shadowOf(app).getNextStartedActivity().getIntExtra("window_intent_intent_reward_coin", 0));
    }

    @Test
    public void withoutResourcesTheNotificationWindowOpensTheGame() throws Exception {
        // no zip server: the game window has nothing to show
        View window = windowsAfterCheck().get(0);
        window.findViewById(R.id.mini_window_notification_play).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mini_window_notification", intent.getStringExtra("mini_window_intent_extra"));
    }

    @Test
    public void gdprRevokeStopsTheService() throws Exception {
        GameActivity game = GameRun.start(null).get();
        // The service is running before the revoke, so the stop can be seen acting on it.
        MiniWindowsService service = Robolectric.buildService(MiniWindowsService.class).create().startCommand(0, 1).get();
        // 4408 with arg1 1 is the revoke; Main is expected to get 4409 back with arg1 1.
        game.sendMessage(4408, 1, 0);
        GameRun.idle(Duration.ZERO);
        assertEquals(1, GameRun.unity("Main", 4409).getInt("arg1"));
        assertEquals(MiniWindowsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Advancing one check interval lets the running service see the stop request and stop
        // itself.
        GameRun.idle(Duration.ofMillis(MiniWindowsService.CHECK_INTERVAL));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void promotionalConfigsReachUnityByKey() throws Exception {
        GameActivity game = GameRun.start(null).get();
        PromotionalGiftConfig.getPromotionalGiftConfig(game, "test_activity"); // a config failure sends nothing
        game.sendMessage(4410, 0, 0);
        waitFor(() -> GameRun.unity("LevelManager", 4411) != null);
        // 4410 asks for the level config, and the LevelManager reply's extra names levels_3.zip.
        assertTrue(GameRun.unity("LevelManager", 4411).getString("extra").contains("levels_3.zip"));
        PromotionalGiftConfig.getPromotionalGiftConfig(game, "weekend_activity");
        waitFor(() -> GameRun.unity("WeekendEventManager", 4631) != null);
        PromotionalGiftConfig.getPromotionalGiftConfig(game, "event_title_res");
        waitFor(() -> GameRun.unity("WeekendEventManager", 4634) != null);
        assertEquals(1, GameRun.unity("WeekendEventManager", 4634).getInt("arg1"));
        PromotionalGiftConfig.getPromotionalGiftConfig(game, "weekend_activity_res");
        // optInt waits for a later 4634 whose arg1 is 2 to become the last one, after the earlier
        // reply with 1.
        waitFor(() -> GameRun.unity("WeekendEventManager", 4634).optInt("arg1") == 2);
        PromotionalGiftConfig.getPromotionalGiftConfig(game, "gift_activity_4");
        waitFor(() -> !gifts().isEmpty());
        // Exactly one gift config is expected, its key and JSON joined by a comma.
        assertEquals(Collections.singletonList("gift_activity_4,{\"gift_id\":4,\"price\":\"0.99\"}"), gifts());
    }

    private static List<String> gifts() {
        // Filters a copy of the sent messages; in each entry, index 1 is the method name that is
        // matched and index 2 is the payload that is kept.
        return new ArrayList<>(UnityPlayer.sentMessages).stream().filter(m -> m[1].equals("OnGetPromotionalGiftConfig"))
                .map(m -> m[2]).collect(Collectors.toList());
    }

    /** The app's start syncs the A/B tests; 614 leads to the config and the zip, from the stand-in server. */
    private void downloaded() throws Exception {
        // The server is up from construction and is stopped in finally, even when the wait fails.
        ConfigResourceServer server = new ConfigResourceServer(new File("src/test/resources/miniwindow-server"));
        try {
            // The file name mini_window_1 in the prefs marks the end of the chain from A/B result
            // to config to unpacked zip.
            waitFor(() -> "mini_window_1".equals(prefs.getString("last_mini_windows_file_name", "")));
        } finally {
            server.stop();
        }
    }

    /** The windows on screen after the running service's next check. */
    private List<View> windowsAfterCheck() {
        // Each call builds and starts a new service instance; advancing one check interval lets
        // its check add or skip windows.
        Robolectric.buildService(MiniWindowsService.class).create().startCommand(0, 1);
        GameRun.idle(Duration.ofMillis(MiniWindowsService.CHECK_INTERVAL));
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void tap(ViewGroup keyboard, int... tiles) {
        for (int i : tiles) {
            keyboard.getChildAt(i).performClick();
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Allows ten seconds, since the A/B sync, the downloads and the config replies happen on
        // background threads.
        GameRun.await(done, Duration.ofSeconds(10));
    }
}
