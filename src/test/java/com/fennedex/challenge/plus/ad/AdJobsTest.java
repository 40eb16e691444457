/*
 * Tests the ad manager by sending numbered messages into GameActivity and checking what comes back
 * out to Unity under the AdManager object. Each test first stores a video_choices pref and starts
 * the game through start. It then calls send, which empties UnityPlayer.sentMessages, delivers one
 * message and idles the main looper. reply reads the latest answer of a given number as
 * "arg1,arg2". Because send empties the log, a reply only counts answers since the latest send.
 * tearDown destroys whatever activity start left in controller.
 */
package com.fennedex.challenge.plus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.data.bean.BuyChannelBean;
import com.cs.statistic.StatisticsManager;
import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.GameRun;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Unity's sendMessage in, AdManager.HandleMessage out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class AdJobsTest {
    /**
     * Set only by start; tearDown goes through it unconditionally, so every test must call start
     * or tearDown throws.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The pref is written before GameRun.start, so the game started next sees this provider order;
     * tests use "" for none, "5,4" for an order, and "x, 5" for an unknown entry plus a spaced
     * one.
     */
    private void start(String videoChoices) {
        PrefsManager.getInstance().putString("video_choices", videoChoices);
        controller = GameRun.start(null);
        activity = controller.get();
    }

    /**
     * Emptying the log before sending lets reply tell this message's answers apart from earlier
     * ones; idling for zero time runs only the work that is already due.
     */
    private void send(int what, int arg1, int arg2, Object obj) {
        UnityPlayer.sentMessages.clear();
        activity.sendMessage(what, arg1, arg2, obj);
        GameRun.idle(Duration.ZERO);
    }

    /** "arg1,arg2" of the last reply what, or null. */
    private static String reply(int what) throws Exception {
        // GameRun.unity gives the last message to AdManager with this number as JSON, or null; for
        // example, arg1 7790 and arg2 0 become "7790,0".
        JSONObject json = GameRun.unity("AdManager", what);
        return json == null ? null : json.getInt("arg1") + "," + json.getInt("arg2");
    }

    private FrameLayout bannerContainer() {
        return (FrameLayout) activity.findViewById(R.id.banner_container);
    }

    @Test
    public void preloadReportsTheLoadedSlot() throws Exception {
        start("");
        // 4300 preloads the slot in arg1; the loaded slot comes back in 4305 with arg2 0.
        send(4300, 7790, 0, null);
        assertEquals("7790,0", reply(4305));
    }

    @Test
    public void interstitialShowsClosesReloadsThenCoolsDown() throws Exception {
        start("");
        send(4300, 7563, 0, null);
        // One 4301 send is expected to yield a shown reply (4306), a closed reply (4307) carrying
        // the slot twice, and a fresh preload reply (4305), all within the same idle.
        send(4301, 7563, 7563, null);
        assertEquals("7563,0", reply(4306));
        assertEquals("7563,7563", reply(4307));
        assertEquals("7563,0", reply(4305));
        // 7790 shares 7563's 60 s cooldown.
        send(4300, 7790, 0, null);
        send(4301, 7790, 7790, null);
        // A null here means no show was reported for 7790 at all.
        assertNull(reply(4306));
    }

    @Test
    public void bannerIsPlacedWithItsHeightAndHidden() throws Exception {
        // The online ad type is set before start, so slot 7562 is loaded as the type this test
        // expects to become an AdView.
        AdSdkApi.setModuleOnlineAdvType(7562, 1);
        start("");
        send(4300, 7562, 0, null);
        send(4301, 7562, 7562, null);
        View banner = bannerContainer().getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.getHeight() > 0);
        // In a banner's 4306 reply, arg2 carries the banner's laid-out height in pixels instead of
        // 0.
        assertEquals("7562," + banner.getHeight(), reply(4306));

        // 4302 hides the banner: the container turns INVISIBLE, loses its child view, and a 4307
        // reply with arg2 0 follows.
        send(4302, 7562, 0, null);
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
        assertEquals(0, bannerContainer().getChildCount());
        assertEquals("7562,0", reply(4307));
    }

    @Test
    public void nativeAdIsRenderedAsFakeBannerWhoseCloseButtonReports4313() throws Exception {
        // Type 3 on slot 7001 makes the shown ad a fake banner with its own close button inside
        // banner_container.
        AdSdkApi.setModuleOnlineAdvType(7001, 3);
        start("");
        send(4300, 7001, 0, null);
        send(4301, 7001, 7001, null);
        View close = bannerContainer().findViewById(R.id.fake_banner_close);
        // The log is emptied before the click, so the only 4313 that reply can find is the one the
        // close button sends.
        UnityPlayer.sentMessages.clear();
        close.performClick();
        GameRun.idle(Duration.ZERO);
        assertEquals("0,0", reply(4313));
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
    }

    @Test
    public void rewardVideoOfTheFirstReadyProviderInThePrefOrderPlaysAndRewards() throws Exception {
        start("5,4");
        // 4303 asks about reward video readiness, and 4308 echoes both arguments back.
        send(4303, 1, 2, null);
        assertEquals("1,2", reply(4308));
        // 4304 with arg2 5 plays provider 5, first in the "5,4" order; the play is reported as
        // 4309 "5,0", then the reward as 4310 "5,1".
        send(4304, 2, 5, null);
        assertEquals("5,0", reply(4309));
        assertEquals("5,1", reply(4310));
    }

    @Test
    public void videoChoicesWithSpacesOrUnknownEntriesStillPlay() throws Exception {
        start("x, 5");
        send(4304, 2, 5, null);
        assertEquals("5,0", reply(4309));
        assertEquals("5,1", reply(4310));
    }

    @Test
    public void bannerReloadPendingAtDetachLeavesTheNextActivitysAdsWorking() throws Exception {
        AdSdkApi.setModuleOnlineAdvType(7001, 3);
        start("");
        // posts the banner reload, 30 s later by the A/B delay
        send(10, 1, 0, new View(activity));
        controller.pause().stop().destroy();
        // Advancing the clock 30 s runs the reload that was posted before destroy, after the first
        // activity has gone.
        GameRun.idle(Duration.ofSeconds(30));
        start("");
        send(4300, 7001, 0, null);
        send(4301, 7001, 7001, null);
        assertNotNull(bannerContainer().findViewById(R.id.fake_banner_close));
    }

    @Test
    public void offlineWithNoReadyVideoShowsTheNetworkToastAndPlaysNothing() throws Exception {
        start("2");
        // Removing the active network happens after start, so only the later play request sees the
        // device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        send(4304, 2, 5, null);
        assertEquals(activity.getString(R.string.connect_network_alert), ShadowToast.getTextOfLatestToast());
        // No 4309 here means nothing started playing.
        assertNull(reply(4309));
    }

    @Test
    public void message15SwitchesTheAdToast() throws Exception {
        start("");
        // Message 15 with the key "switch_ad_toast" turns a debug toast on when arg1 is 1, and off
        // when arg1 is 0.
        send(15, 1, 0, "switch_ad_toast");
        send(4300, 7788, 0, null);
        send(4301, 7788, 7788, null);
        assertEquals("showAd: admob", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        send(15, 0, 0, "switch_ad_toast");
        send(4301, 7788, 7788, null);
        assertEquals("7788,0", reply(4306));
        // The toast count is unchanged after the second show, so no toast was added once the
        // switch was off.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The game in a new process, where the ad SDK has not started yet. */
    public static class NewProcess extends GameRun.DeviceApplication {
        @Override
        public void onCreate() {
            // Clearing the flag before super.onCreate makes this application start go through the
            // ad SDK's first-time setup.
            AdManager.sdkInitialized = false;
            super.onCreate();
        }
    }

    @Test
    @Config(application = NewProcess.class)
    public void bootstrapPassesTheAppValuesToTheAdSdk() {
        // Stored before start, so the install time the bootstrap reads is the known 1234567.
        PrefsManager.getInstance().put("long_abtest_upgrade_time", 1234567L);
        start("");
        Context context = activity.getApplicationContext();
        assertEquals("200", AdSdkApi.getChannel());
        assertEquals(StatisticsManager.getUserId(context), AdSdkApi.getUserId());
        assertEquals(GameApplication.retrieveAdId(context), AdSdkApi.getGoogleAdvertisingId());

        // The buy channel SDK's answer (message 17) sets the client params.
        BuyChannelBean bean = BuyChannelApi.getBuyChannelBean(context);
        ClientParams params = AdSdkApi.getClientParams();
        assertEquals(bean.getBuyChannel(), params.getBuyChannel());
        assertEquals(String.valueOf(bean.getUserType()), params.getUseFrom());
        assertEquals(1234567L, params.getInstallTime());
        assertEquals(GameApplication.isNewUser(), params.isNewUser());

        // The ad id fetch hands on a new id as message 18.
        MessageHub.getInstance(context).send(18, "38400000-8cf0-11bd-b23e-10b96e40000d");
        GameRun.idle(Duration.ZERO);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AdSdkApi.getGoogleAdvertisingId());
    }
}
