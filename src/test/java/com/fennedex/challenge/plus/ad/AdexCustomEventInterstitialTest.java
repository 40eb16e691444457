/*
 * Builds the custom interstitial by reflection and collects every listener callback into one list.
 * It checks three things in order: a request with an ad unit reports loaded; showing reports
 * opened, then closed, once the main looper has idled; and a fresh instance given an empty ad unit
 * reports failed.
 */
package com.fennedex.challenge.plus.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdexCustomEventInterstitialTest {
    @Test
    public void loadsThePublisherInterstitialAndForwardsItsEvents() throws Exception {
        final List<String> events = new ArrayList<>();
        CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int errorCode) { events.add("failed"); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdLeftApplication() { events.add("left"); }
        };
        CustomEventInterstitial event = create();
        // The third argument is the server parameter, here the ad unit; the mediation request and
        // the extras are null.
        event.requestInterstitialAd(RuntimeEnvironment.getApplication(), listener, "/1234/adex_interstitial", null, null);
        assertEquals("[loaded]", events.toString());

        event.showInterstitial();
        // The main looper is idled before checking, so callbacks posted to it are counted as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, opened, closed]", events.toString());

        // The same listener is reused, so failed must appear after the three earlier events.
        create().requestInterstitialAd(RuntimeEnvironment.getApplication(), listener, "", null, null); // no ad unit
        assertEquals("[loaded, opened, closed, failed]", events.toString());
    }

    /** Mediation creates the custom event from the class name set on the server. */
    private static CustomEventInterstitial create() throws Exception {
        return (CustomEventInterstitial) Class.forName("com.fennedex.challenge.plus.ad.custom.AdexCustomEventInterstitial")
                .getDeclaredConstructor().newInstance();
    }
}
