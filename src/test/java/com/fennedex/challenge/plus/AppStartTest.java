/*
 * Launches the game through Start against a local server brought up once per class. It checks that
 * the splash covers the Unity view, that the application finished its setup and stored the
 * expected preferences and config ids, and that the game sent the Unity messages it should on
 * start.
 */
package com.fennedex.challenge.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fennedex.challenge.plus.utils.PrefsManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7: the game as the start command launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class AppStartTest {
    @BeforeClass
    public static void serverUp() throws Exception {
        Start.serverUp();
    }

    @AfterClass
    public static void serverDown() {
        Start.serverDown();
    }

    @Test
    public void theGameStartsWithItsSplashOverUnityAndItsSdksSetUp() throws Exception {
        GameActivity game = Start.launch().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        // The splash is the last child of the content view, so it draws over the game.
        ViewGroup splash = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertNotNull(splash.findViewById(R.id.splash_agree));
        assertTrue(splash.isShown());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        // The first child holds the container that hosts the game's UnityPlayer.
        assertSame(game.unityPlayer, ((ViewGroup) content.getChildAt(0).findViewById(R.id.unity_container)).getChildAt(0));

        assertTrue(GameApplication.basicInfoReady);
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(GameApplication.class, "sharedPrefsLoaded"));
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals("vid-admob", prefs.getString("video_id_prefixadmob", ""));
        assertEquals("4,5", prefs.getString("video_choices", ""));
        assertEquals(30, prefs.getInt("bot_banner_reload_delay", -1));
        String[] ids = {"mini_window_abtest_abconfig_id", "miniwindow_abconfig_id", "info_flow_abconfig_id",
                "subscription_show_everytime_abconfig_id", "level_start_abconfig_id",
                "subscription_style_config_id", "subscription_fake_count_abconfig_id"};
        int[] cfgIds = {5562, 6142, 6362, 6052, 8302, 8212, 6312};
        for (int i = 0; i < ids.length; i++) {
            // The key is used as the assertion message, so a failure names the key whose id
            // differs.
            assertEquals(ids[i], cfgIds[i], prefs.getInt(ids[i], -1));
        }

        boolean resumed = false;
        for (String[] m : UnityPlayer.sentMessages) {
            // Each sent message is a target, a method and a JSON payload; the loop looks for any
            // message to Main's HandleAppMessage whose what field is 13.
            resumed |= m[0].equals("Main") && m[1].equals("HandleAppMessage") && new JSONObject(m[2]).getInt("what") == 13;
        }
        assertTrue(resumed);
        // Exactly 23 messages of code 4005 reach BillingManager, one for each product reported.
        assertEquals(23, GameRun.unityAll("BillingManager", 4005).size()); // the Play Store's stand-in reports each product
    }
}
