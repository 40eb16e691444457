/*
 * Builds BannerAdComponentImpl and DelayedBannerAdComponentImpl over an s instance whose fields
 * are set to lambdas by hand. It checks which ListenerPair objects end up in the resulting
 * BannerAd's lifecycle and loaded emitters. The plain component adds its own pairs to the
 * parent's, while the delayed one returns the module's DelayedBannerAd with the parent's pairs
 * only. Both keep the ad unit id given to AdModule.
 */
package com.google.android.gms.ads.nonagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.nonagon.ad.banner.BannerAd;
import com.google.android.gms.ads.nonagon.ad.banner.BannerAdModule;
import com.google.android.gms.ads.nonagon.ad.banner.DelayedBannerAd;
import com.google.android.gms.ads.nonagon.ad.banner.DelayedBannerAdModule;
import com.google.android.gms.ads.nonagon.ad.common.AdModule;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.zzk;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class BannerAdComponentTest {
    /**
     * Runnable::run runs each task at once on the calling thread, so no executor thread is
     * involved.
     */
    private final ListenerPair<zzk> lifecycle = new ListenerPair<>(null, Runnable::run);
    private final ListenerPair<AdLoadedListener> loaded = new ListenerPair<>(null, Runnable::run);
    private final AdModule adModule = new AdModule(null, null, "banner-unit");
    private final s parent = new s();

    @Before
    public void setUp() {
        // Every field that s is expected to provide is set here, either to the test's pairs or to
        // Set::of, which with no arguments yields an empty set.
        parent.n = () -> null;
        parent.bz = () -> Set.of(lifecycle);
        parent.bA = Set::of;
        // Four fields share the one loaded pair, and a set counts it once; the expected listener
        // counts below depend on that.
        parent.bN = parent.bO = parent.bP = parent.bT = () -> loaded;
        parent.bQ = parent.bR = parent.bS = Set::of;
        parent.bM = Set::of;
    }

    @Test
    public void bannerAdCarriesTheParentsListenersWithItsOwn() {
        BannerAd ad = new BannerAdComponentImpl(parent, adModule, new BannerAdModule(null, null, null, null)).getBannerAd();

        // The parent's lifecycle pair plus the active view listener's.
        assertEquals(2, ad.lifecycleEmitter.listeners.size());
        assertTrue(ad.lifecycleEmitter.listeners.contains(lifecycle));
        // The parent's loaded pair plus the renderer, tracker, loaded listener and reporter pairs.
        assertEquals(5, ad.loadedEventEmitter.listeners.size());
        assertTrue(ad.loadedEventEmitter.listeners.contains(loaded));
        assertEquals("banner-unit", ad.adUnitId);
    }

    @Test
    public void delayedComponentReturnsTheModulesAdWithTheParentsListenersOnly() {
        BannerAd ad = new DelayedBannerAdComponentImpl(parent, adModule, new DelayedBannerAdModule()).ad();

        assertTrue(ad instanceof DelayedBannerAd);
        // Set equality ignores order, so exact equality shows that the delayed component adds no
        // pairs of its own.
        assertEquals(Set.of(lifecycle), ad.lifecycleEmitter.listeners);
        assertEquals(Set.of(loaded), ad.loadedEventEmitter.listeners);
        assertEquals("banner-unit", ad.adUnitId);
    }
}
