/*
 * Drives GameActivity under Robolectric the way the Unity engine calls into it, then checks what
 * reaches Unity through UnityPlayer.sentMessages, which activities were started and what the
 * statistics manager uploaded. Each test launches through GameRun.start and moves the main looper
 * with idle, so posted and delayed work runs before the assertions. GameRun.unity returns the
 * newest message for a game object and message code. setUp resets the static state the tests
 * share, so one test's launch cannot leak into the next.
 */
package com.fennedex.challenge.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fennedex.challenge.plus.GameRun.handler;
import static com.fennedex.challenge.plus.GameRun.idle;
import static com.fennedex.challenge.plus.GameRun.unity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.statistic.StatisticsManager;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 12: what the Unity engine calls on the activity, and what comes back to Unity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class BridgeTest {
    /**
     * Set by start, or directly by tests that launch with their own intent; later steps drive the
     * lifecycle through it.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        // unity() searches the whole list and returns its last match, so messages from an earlier
        // test would otherwise satisfy this test's lookups.
        UnityPlayer.sentMessages.clear();
        // The flag is static and would carry over between tests; the cheat console tests expect it
        // to follow the launched version, on for 1 and off for 2.
        UnityPlayerActivity.goldenFingerEnabled = false;
        // Puts the static versionCode back to -1, so a value read in an earlier test does not
        // stand in for the package version that start writes.
        ReflectionHelpers.setStaticField(AppUtils2.class, "versionCode", -1);
    }

    /**
     * Writes the version into the package info Robolectric reports before launching, so the
     * activity sees it from onCreate on.
     */
    private void start(int versionCode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        controller = GameRun.start(null);
        activity = controller.get();
    }

    /**
     * Drains the queue of started activities and keeps only the newest, or null when nothing was
     * started; the queue is left empty, so a second call sees only later starts.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** From now on only a browser takes VIEW intents, and only for this url. */
    private void onlyBrowserFor(String url) {
        // With checkActivities on, Robolectric throws on any started intent that nothing resolves,
        // so the app's first choice (an app scheme or the market) fails and only this url can
        // open.
        handler(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "com.example.browser");
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    @Test
    public void splashRunsToItsEndAndHidesOnlyWithTheTermsTicked() throws Exception {
        // The terms link opens its page. readyToHideSplashScreen(0.5f) plus one second of looper
        // time carries the loading text to 100%.
        start(2);
        activity.findViewById(R.id.splash_tos).performClick();
        assertEquals("http://cdn.example/games/terms_of_service.html", lastStarted().getDataString());
        CheckBox agree = activity.findViewById(R.id.splash_agree);
        activity.readyToHideSplashScreen(0.5f);
        idle(Duration.ofSeconds(1));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.splash_loading)).getText().toString());

        // The box starts ticked, so this first click unticks it and the upload's last field is 2.
        agree.performClick();
        assertFalse(activity.IsCheckTos());
        assertEquals(1, uploads("101|1433|1433||||word_termofservice||1||||2||"));
        activity.hideSplashScreen();
        idle(Duration.ZERO);
        // hideSplashScreen leaves the splash in place while the terms are not accepted.
        assertNotNull(activity.findViewById(R.id.splash_agree));
        // Ticking again after the hide request uploads with 1 and removes the splash from the view
        // tree.
        agree.performClick();
        idle(Duration.ZERO);
        assertEquals(1, uploads("101|1433|1433||||word_termofservice||1||||1||"));
        assertNull(activity.findViewById(R.id.splash_agree));
    }

    @Test
    public void splashWithoutAClipViewRunsToItsEnd() {
        start(2);
        // Clears clipLayout on the splash object, so the progress must still reach its end when
        // that view is absent.
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "splashScreen"), "clipLayout", null);
        activity.readyToHideSplashScreen(0.5f);
        idle(Duration.ofSeconds(1));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.splash_loading)).getText().toString());
    }

    @Test
    public void queriesUnityMakes() throws Exception {
        // Version 7 differs from the manifest's 1, which shows that getVersionCode reads the
        // version written by start.
        start(7);
        assertEquals(activity.getFilesDir().getCanonicalPath(), activity.getInternalStorage());
        assertEquals(7, activity.getVersionCode());
        assertFalse(activity.hasMarket());
        // hasMarket stays false until a package named com.android.vending is installed in the
        // shadow package manager.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(activity.hasMarket());
        assertTrue(activity.hasNetwork());
        // With no active network info, hasNetwork reports false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(activity.hasNetwork());
        assertTrue(activity.isAfterVersionM());
        assertEquals("en", activity.getLang(activity));
        String zone = activity.getTimeZone(activity);
        assertFalse(zone.isEmpty());
        activity.sendMessage(4114, 0, 0); // stat 59, timed in GMT+8
        idle(Duration.ZERO);
        // The message must leave the zone that getTimeZone reports unchanged.
        assertEquals(zone, activity.getTimeZone(activity));

        // The organic code 200, the unknown marker and a store channel all count as not bought;
        // fb_ads counts as bought.
        for (String channel : new String[]{"200", "unknown_buychannel", "google-play"}) {
            PrefsManager.getInstance().putString("buy_channel", channel);
            assertFalse(channel, activity.isFromBuyChannel());
        }
        PrefsManager.getInstance().putString("buy_channel", "fb_ads");
        assertTrue(activity.isFromBuyChannel());

        // canShowInfoFlowEntrance reads GameApplication's static buyChannel rather than the
        // preference: appia_int hides the entrance, fb_ads shows it.
        ReflectionHelpers.setStaticField(GameApplication.class, "buyChannel", "appia_int");
        assertFalse(activity.canShowInfoFlowEntrance());
        ReflectionHelpers.setStaticField(GameApplication.class, "buyChannel", "fb_ads");
        assertTrue(activity.canShowInfoFlowEntrance());
    }

    @Test
    public void cryptoUnityCalls() throws Exception {
        start(2);
        // bths gives the MD5 of "abc" as upper-case hex. In the sds sample, a becomes z, 1 becomes
        // 8 and Z becomes A, each the mirror within its range, and the dash is kept.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", activity.bths(activity.dt("abc".getBytes("UTF-8"), "MD5")));
        assertEquals("z8A-", activity.sds("a1Z-"));

        // Seals a value as getDecrypt expects it: DES under the static key of DesDecryptor, then
        // Base64 with no line breaks.
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(ReflectionHelpers.<String>getStaticField(
                        com.fennedex.challenge.plus.utils.DesDecryptor.class, "key").getBytes())));
        String sealed = Base64.encodeToString(des.doFinal("level-key".getBytes()), Base64.NO_WRAP);
        assertEquals("level-key", activity.getDecrypt(activity, sealed));
        // Text that is not Base64, and Base64 that is not a valid ciphertext, both yield an empty
        // string rather than an exception.
        assertEquals("", activity.getDecrypt(activity, "not base64 !"));
        assertEquals("", activity.getDecrypt(activity, "QUJD"));
    }

    @Test
    public void overlayPermissionIsAskedForAndItsResultReachesUnity() throws Exception {
        start(2);
        // With overlays refused at the running SDK level, checkFloatWindowPermission starts the
        // overlay settings screen for a result, under request code 101.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(activity.hasFloatWindowPermission());
        activity.checkFloatWindowPermission();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(101, request.requestCode);

        // The grant is set before the result comes back, so Unity's Main gets message 26 with arg2
        // 1.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(Duration.ZERO);
        assertEquals(1, unity("Main", 26).getInt("arg2"));

        // Below API 26 a guide shows over the settings screen and goes after 4 s.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered only around the call and is restored in finally, so later code and
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            ShadowSettings.setCanDrawOverlays(false);
            activity.checkFloatWindowPermission();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The guide exists right after the call, and five seconds of looper time pass its removal
        // delay.
        assertNotNull(ReflectionHelpers.getField(activity, "guideView"));
        idle(Duration.ofSeconds(5));
        assertNull(ReflectionHelpers.getField(activity, "guideView"));
    }

    @Test
    public void facebookPageOpensInItsAppElseOnTheWeb() {
        start(2);
        // The app-scheme link starts first because nothing blocks it; once only the browser
        // resolves the web url, the same call falls back to that url.
        activity.openFacebookHomePage();
        assertEquals("fb://facewebmodal/f?href=http://www.facebook.com/ExamplePage", lastStarted().getDataString());
        onlyBrowserFor("http://www.facebook.com/ExamplePage");
        activity.openFacebookHomePage();
        assertEquals("http://www.facebook.com/ExamplePage", lastStarted().getDataString());
    }

    @Test
    public void storePageOpensInTheMarketElseOnTheWeb() {
        start(2);
        // Message 4110 first starts a market: link; after onlyBrowserFor, that link cannot resolve
        // and the web store url opens instead.
        activity.sendMessage(4110, 0, 0);
        idle(Duration.ZERO);
        assertEquals("market://details?id=" + activity.getPackageName(), lastStarted().getDataString());
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        onlyBrowserFor(web);
        activity.sendMessage(4110, 0, 0);
        idle(Duration.ZERO);
        assertEquals(web, lastStarted().getDataString());
    }

    @Test
    public void unityMessagesAreRoutedAndPostedMessagesWait() throws Exception {
        start(2);
        // Drops the messages sent during launch, so the lookups below see only replies to this
        // test's calls.
        UnityPlayer.sentMessages.clear();
        activity.sendMessage(13, 0, 0);
        // sendMessage is handled on the next looper pass. postMessage holds its reply, code 4104,
        // until 1000 ms of looper time have passed.
        activity.postMessage(15, 1, 0, "switch_fast_finish_level", 1000);
        idle(Duration.ZERO);
        assertNotNull(unity("Main", 13));
        assertNull(unity("Main", 4104));
        idle(Duration.ofSeconds(1));
        assertEquals("switch_fast_finish_level", unity("Main", 4104).getString("extra"));
    }

    @Test
    @Config(instrumentedPackages = "com.fennedex.challenge.plus") // its clock moves with the looper's
    public void lifecycleReachesUnityAndTheStatistics() throws Exception {
        start(2);
        // These 90 s of foreground time reappear as the session length in the quit upload checked
        // later.
        idle(Duration.ofSeconds(90));
        controller.pause();
        idle(Duration.ZERO);
        long paused = Long.parseLong(unity("Main", 12).getString("extra"));
        controller.stop();
        idle(Duration.ofSeconds(30));
        controller.restart();
        // A 30 s absence sends no AdManager message 4314 at restart; the 11 minute absence below
        // does.
        assertNull(unity("AdManager", 4314));
        controller.resume();
        idle(Duration.ZERO);
        // The pause and resume replies carry millisecond timestamps. Their difference divided by
        // 1000 gives the 30 s spent stopped.
        assertEquals(30, (Long.parseLong(unity("Main", 13).getString("extra")) - paused) / 1000);
        controller.pause();
        controller.stop();
        idle(Duration.ofMinutes(11));
        controller.restart();
        assertNotNull(unity("AdManager", 4314));
        // The earlier session's quit, with its 90 s, is uploaded only at resume. That resume also
        // counts a second enter, the first having come from the launch.
        assertEquals(0, uploads("word_quit"));
        controller.resume();
        idle(Duration.ZERO);
        assertEquals(1, uploads("|1434||90||word_quit||"));
        assertEquals(2, uploads("101|1433|1433||||word_enter||1||1||"));
        idle(Duration.ofSeconds(20));
        controller.pause();
        idle(Duration.ZERO);
        controller.stop();
        idle(Duration.ofSeconds(60));
        controller.destroy(); // paused, then detached: the 20 s stretch counts once
        assertEquals(1, uploads("|1434||20||word_quit||"));
    }

    @Test
    public void notificationAndMiniWindowLaunchesAreCounted() {
        // A launch with the notification action counts an enter whose last field is 2; the
        // mini-window extra delivered through newIntent later counts one with 3, in both the 101
        // and 103 records.
        controller = GameRun.start(new Intent("action.notification"));
        assertEquals(1, uploads("101|1433|1433||||word_enter||1||2||"));
        assertEquals(0, uploads("||word_enter||1||3||"));
        controller.newIntent(new Intent().putExtra("mini_window_intent_extra", "mini_window_notification"));
        assertEquals(1, uploads("101|1433|1433||||word_enter||1||3||"));
        assertEquals(1, uploads("103|1434|1434||||word_enter||1||3||"));
    }

    /** How many uploads the statistics got that hold this part. */
    private static int uploads(String part) {
        // Matches by substring, so a short part can match uploads of several formats and each is
        // counted.
        int n = 0;
        for (String upload : StatisticsManager.getInstance(null).getUploads()) {
            n += upload.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void cheatConsoleTakesCommandsOnOddVersions() throws Exception {
        controller = GameRun.start(null); // the manifest's version: 1, "1.0"
        activity = controller.get();
        assertEquals("1.0", activity.getVersionName());
        // Version 1 is odd, so the console is on and message 4102 opens its dialog.
        assertTrue(activity.isGoldenFingerEnabled());
        activity.sendMessage(4102, 0, 0);
        idle(Duration.ZERO);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AutoCompleteTextView text = dialog.findViewById(R.id.gf_text);
        // Each rejected line keeps the dialog open; the non-number argument and the flag of 2 each
        // show the message at the same index.
        String[] refused = {"", "Cannot parse \"x\".", "\"switch_fast_finish_level\" needs argument 0 or 1 following."};
        String[] lines = {" ", "set_coin x", "switch_fast_finish_level 2"};
        for (int i = 0; i < lines.length; i++) {
            text.setText(lines[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            assertTrue(lines[i], dialog.isShowing());
            // Index 0, the blank line, has no toast to check.
            if (i > 0) {
                assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
            }
        }
        // A valid command closes the dialog and reaches Unity's Main as message 4104, with the
        // flag in arg1 and the command name in extra.
        text.setText("switch_fast_finish_level 1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        JSONObject reply = unity("Main", 4104);
        assertEquals(1, reply.getInt("arg1"));
        assertEquals("switch_fast_finish_level", reply.getString("extra"));
    }

    @Test
    public void cheatConsoleIsOffOnEvenVersions() {
        start(2);
        assertFalse(activity.isGoldenFingerEnabled());
        // With version 2 the console is off, so message 4102 opens no dialog at all.
        activity.sendMessage(4102, 0, 0);
        idle(Duration.ZERO);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
