/*
 * Feeds each ad optimizer a recording Requester and compares the exact sequence of events it
 * receives. The load helper initializes the SDK and has the optimizer register exactly one
 * out-loader on a fresh AdLoaderBuilder. It then loads through that loader with an app id and a
 * placement id, checks that the ad matches the optimizer, and attaches labels. Showing, readiness,
 * label and destroy calls follow in each test. Where a test passes an empty placement id, the load
 * must fail with an SDK-specific code and never report "loaded".
 */
package flow.frame.ad.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.ads.AudienceNetworkActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import flow.frame.AppHolder;
import flow.frame.ad.opt.applovin.ApplovinInterstitialOpt;
import flow.frame.ad.opt.applovin.ApplovinRewardOutOpt;
import flow.frame.ad.opt.gdt.GDTInterstitialOpt;
import flow.frame.ad.opt.gdt.GDTRewardOutOpt;
import flow.frame.ad.opt.tt.TTRewardOutOpt;
import flow.frame.ad.opt.tt.TTTemplateInterstitialOutOpt;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRewardRequest;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each optimizer driven as the loader framework does: init, register, load, label, show. */
@RunWith(RobolectricTestRunner.class)
public class AdOptimizerTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own fully
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Records what reaches the requester. */
    private class Requester extends AdRewardRequest {
        /**
         * Events are kept in arrival order and always compared as a whole list, so an extra or
         * reordered callback fails the test.
         */
        final List<String> events = new ArrayList<>();

        Requester() {
            super("test", activity);
        }

        @Override
        public void onAdLoaded(Object ad) {
            // Only onAdLoaded also runs the base class behavior; the other callbacks just record
            // what they receive.
            super.onAdLoaded(ad);
            events.add("loaded");
        }

        @Override
        public void onAdFailed(int code, String message) {
            events.add("failed " + code);
        }

        @Override
        public void onAdShown(Object ad) {
            events.add("shown");
        }

        @Override
        public void onAdRewarded(Object ad) {
            events.add("rewarded");
        }

        @Override
        public void onAdClosed(Object ad) {
            events.add("closed");
        }
    }

    /** Loads through the loader the optimizer registered; returns the item the requester holds. */
    private AdRequestItem load(AdOptimizer opt, Requester requester, String appId, String placementId) throws Throwable {
        opt.initSdk(requester);
        AdLoaderBuilder builder = new AdLoaderBuilder();
        opt.loadOut(requester, builder);
        // Exactly one loader config must be registered, and the loader built for that config is
        // the one this helper drives.
        assertEquals(1, builder.getConfigs().size());
        builder.getOutLoader(builder.getConfigs().get(0))
                .load(activity, new AdLoadRequest(requester), new AdLoadParams(appId, placementId));
        AdRequestItem item = requester.getRequestItem();
        // The item is null when the load failed, so matching and labelling apply only to a loaded
        // ad.
        if (item != null) {
            assertTrue(opt.matchesAd(item.ad));
            opt.attachLabels(requester, item);
        }
        return item;
    }

    private void assertEvents(Requester requester, String... events) {
        assertEquals(Arrays.asList(events), requester.events);
    }

    @Test
    public void applovinInterstitialLoadsShowsAndFails() throws Throwable {
        ApplovinInterstitialOpt opt = new ApplovinInterstitialOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, null, "max-inter");
        assertTrue(item.ad instanceof MaxInterstitialAd);
        assertEvents(requester, "loaded");
        opt.showAd(requester, activity, activity, item.ad);
        // In this environment, showing the interstitial reports shown and closed at once, after
        // the earlier loaded.
        assertEvents(requester, "loaded", "shown", "closed");

        Requester failing = new Requester();
        load(opt, failing, null, "");
        assertEvents(failing, "failed -5603");
    }

    @Test
    public void applovinRewardLoadsOnceRewardsAndClosesWithAudienceNetwork() throws Throwable {
        AppHolder.getInstance().setContext(activity);
        ApplovinRewardOutOpt opt = new ApplovinRewardOutOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, null, "max-reward");
        assertTrue(item.ad instanceof MaxRewardedAd);
        // loaded by the callback, then found ready at once: reported one time
        assertEvents(requester, "loaded");
        assertTrue(opt.isAdReady(item));
        // The ad argument is null here, so the optimizer shows the ad it holds itself, and that ad
        // is no longer ready afterwards.
        opt.showAd(requester, activity, activity, null);
        assertEvents(requester, "loaded", "shown", "rewarded", "closed");
        assertFalse(opt.isAdReady(item));

        // the shared linker, bound again, reports the next load; a mediated Facebook activity ending closes it
        requester.events.clear();
        load(opt, requester, null, "max-reward");
        Robolectric.buildActivity(AudienceNetworkActivity.class).setup().destroy();
        assertEvents(requester, "loaded", "closed");
    }

    @Test
    public void gdtInterstitialLoadsAsDialogShowsAndFails() throws Throwable {
        GDTInterstitialOpt opt = new GDTInterstitialOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, "1101", "gdt-inter");
        assertTrue(item.ad instanceof UnifiedInterstitialAD);
        // The GDT interstitial item is labelled as a dialog ad during attachLabels.
        assertEquals(Boolean.TRUE, item.getLabel("ad_label.is_dialog"));
        opt.showAd(requester, activity, activity, item.ad);
        assertEvents(requester, "loaded", "shown", "closed");

        Requester failing = new Requester();
        load(opt, failing, "1101", "");
        assertEvents(failing, "failed 4001");
    }

    @Test
    public void gdtRewardVideoRewardsAndShowsOnce() throws Throwable {
        GDTRewardOutOpt opt = new GDTRewardOutOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, "1101", "gdt-reward");
        assertTrue(item.ad instanceof RewardVideoAD);
        assertTrue(opt.isAdReady(item));
        opt.showAd(requester, activity, activity, item.ad);
        // The second show adds no events: the reward video is shown only once.
        opt.showAd(requester, activity, activity, item.ad);
        assertEvents(requester, "loaded", "shown", "rewarded", "closed");
    }

    @Test
    public void ttRewardVideoLoadsRewardsAndFails() throws Throwable {
        TTRewardOutOpt opt = new TTRewardOutOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, null, "tt-reward");
        assertTrue(item.ad instanceof TTRewardVideoAd);
        opt.showAd(requester, activity, activity, item.ad);
        assertEvents(requester, "loaded", "shown", "rewarded", "closed");

        Requester failing = new Requester();
        load(opt, failing, null, "");
        assertEvents(failing, "failed 40006");
    }

    @Test
    public void rewardLoadsThatOverlapReportToTheirOwnRequester() throws Throwable {
        // Both reward optimizers run the same case: a second load happens before the first ad is
        // shown.
        for (AdOptimizer opt : new AdOptimizer[]{new TTRewardOutOpt(), new GDTRewardOutOpt()}) {
            Requester first = new Requester();
            Requester second = new Requester();
            Object firstAd = load(opt, first, "1101", "reward").ad;
            load(opt, second, "1101", "reward");
            // Showing the first ad reports only to the first requester; the second one has seen
            // just its own "loaded".
            opt.showAd(first, activity, activity, firstAd);
            assertEvents(first, "loaded", "shown", "rewarded", "closed");
            assertEvents(second, "loaded");
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void ttTemplateInterstitialShowsInDialogClosesAndIsDestroyed() throws Throwable {
        TTTemplateInterstitialOutOpt opt = new TTTemplateInterstitialOutOpt();
        Requester requester = new Requester();
        AdRequestItem item = load(opt, requester, null, "tt-inter");
        assertTrue(((List<?>) item.ad).get(0) instanceof TTNativeExpressAd);
        // the stand-in renders its view at the slot's width, which is the screen width in dp
        Field view = TTNativeExpressAd.class.getDeclaredField("expressView");
        view.setAccessible(true);
        assertEquals(activity.getResources().getConfiguration().screenWidthDp,
                ((View) view.get(((List<?>) item.ad).get(0))).getLayoutParams().width);
        assertEquals(Boolean.TRUE, item.getLabel("ad_label.is_dialog"));
        opt.showAd(requester, activity, activity, item.ad);
        assertEvents(requester, "loaded", "shown");
        // the dialog closes on the next main-loop turn; its dismissal reaches the requester
        shadowOf(Looper.getMainLooper()).idle();
        assertEvents(requester, "loaded", "shown", "closed");

        // The latest dialog's content holds the single ad view, and destroyAd must remove it.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        opt.destroyAd(requester, item.ad);
        assertEquals(0, content.getChildCount());
    }
}
