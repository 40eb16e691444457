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
        // Mediation creates the custom event from the class name set on the server.
        CustomEventInterstitial event = (CustomEventInterstitial) Class
                .forName("com.fennedex.challenge.plus.ad.custom.AdexCustomEventInterstitial")
                .getDeclaredConstructor().newInstance();
        final List<String> events = new ArrayList<>();
        event.requestInterstitialAd(RuntimeEnvironment.getApplication(), new CustomEventInterstitialListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(int errorCode) { events.add("failed"); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdLeftApplication() { events.add("left"); }
        }, "/1234/adex_interstitial", null, null);
        assertEquals("[loaded]", events.toString());

        event.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, opened, closed]", events.toString());
    }
}
