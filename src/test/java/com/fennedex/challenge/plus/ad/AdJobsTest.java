package com.fennedex.challenge.plus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.statistic.StatisticsManager;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Unity's sendMessage in, AdManager.HandleMessage out (the Unity stand-in prints each message).
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        AdManager.initSdk(RuntimeEnvironment.getApplication());
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        System.setOut(stdout);
    }

    private void start(String videoChoices) {
        PrefsManager.getInstance().putString("video_choices", videoChoices);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        out.reset();
        activity.sendMessage(what, arg1, arg2, obj);
        idle();
    }

    /** How many replies with this start ("what":…,"arg1":…[,"arg2":…]) went to Unity since the last send. */
    private int replies(int what, int arg1, Integer arg2) {
        String key = "\"what\":" + what + ",\"arg1\":" + arg1 + "," + (arg2 != null ? "\"arg2\":" + arg2 : "");
        String text = out.toString();
        int count = 0;
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + 1)) count++;
        return count;
    }

    private FrameLayout bannerContainer() {
        return (FrameLayout) activity.findViewById(R.id.banner_container);
    }

    @Test
    public void preloadReportsTheLoadedSlot() {
        start("");
        send(4300, 7790, 0, null);
        assertEquals(1, replies(4305, 7790, null));
    }

    @Test
    public void interstitialShowsClosesReloadsThenCoolsDown() {
        start("");
        send(4300, 7563, 0, null);
        send(4301, 7563, 7563, null);
        assertEquals(1, replies(4306, 7563, 0));
        assertEquals(1, replies(4307, 7563, 7563));
        assertEquals(1, replies(4305, 7563, null));
        // 7790 shares 7563's 60 s cooldown.
        send(4300, 7790, 0, null);
        send(4301, 7790, 7790, null);
        assertEquals(0, replies(4306, 7790, null));
    }

    @Test
    public void bannerIsPlacedWithItsHeightAndHidden() {
        AdSdkApi.setModuleOnlineAdvType(7562, 1);
        start("");
        send(4300, 7562, 0, null);
        send(4301, 7562, 7562, null);
        View banner = bannerContainer().getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.getHeight() > 0);
        assertEquals(1, replies(4306, 7562, banner.getHeight()));

        send(4302, 7562, 0, null);
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
        assertEquals(0, bannerContainer().getChildCount());
        assertTrue(replies(4307, 7562, null) > 0);
    }

    @Test
    public void nativeAdIsRenderedAsFakeBannerWhoseCloseButtonReports4313() {
        AdSdkApi.setModuleOnlineAdvType(7001, 3);
        start("");
        send(4300, 7001, 0, null);
        send(4301, 7001, 7001, null);
        View close = bannerContainer().findViewById(R.id.fake_banner_close);
        out.reset();
        close.performClick();
        idle();
        assertEquals(1, replies(4313, 0, 0));
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
    }

    @Test
    public void rewardVideoOfTheFirstReadyProviderInThePrefOrderPlaysAndRewards() {
        start("5,4");
        send(4303, 1, 2, null);
        assertEquals(1, replies(4308, 1, 2));
        send(4304, 2, 5, null);
        String text = out.toString();
        assertEquals(1, replies(4309, 5, null));
        assertEquals(1, replies(4310, 5, 1));
        assertTrue(text.indexOf("\"what\":4309") < text.indexOf("\"what\":4310"));
        assertEquals(0, replies(4309, 4, null));
    }

    @Test
    public void offlineWithNoReadyVideoShowsTheNetworkToastAndPlaysNothing() {
        start("2");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        send(4304, 2, 5, null);
        assertEquals(activity.getString(R.string.connect_network_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(out.toString().contains("\"what\":4309"));
    }

    @Test
    public void message15SwitchesTheAdToast() {
        start("");
        send(15, 1, 0, "switch_ad_toast");
        send(4300, 7788, 0, null);
        send(4301, 7788, 7788, null);
        assertEquals("showAd: admob", ShadowToast.getTextOfLatestToast());
        send(15, 0, 0, "switch_ad_toast");
        assertFalse(AdManager.showDebugToast);
    }

    @Test
    public void bootstrapPassesTheAppValuesToTheAdSdk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("200", AdSdkApi.getChannel());
        assertEquals(StatisticsManager.getUserId(context), AdSdkApi.getUserId());

        AdManager.setAdvertisingId(context, "38400000-8cf0-11bd-b23e-10b96e40000d");
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AdSdkApi.getGoogleAdvertisingId());
        AdManager.setAdvertisingId(context, "UNABLE-TO-RETRIEVE");
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AdSdkApi.getGoogleAdvertisingId());

        PrefsManager.getInstance().put("long_abtest_upgrade_time", 1234567L);
        AdManager.setClientParams(context, "organic", 3);
        ClientParams params = AdSdkApi.getClientParams();
        assertEquals("organic", params.getBuyChannel());
        assertEquals(1234567L, params.getInstallTime());
        assertEquals(GameApplication.isNewUser(), params.isNewUser());
        assertEquals("3", params.getUseFrom());
    }
}
