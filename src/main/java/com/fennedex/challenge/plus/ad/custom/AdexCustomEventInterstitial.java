/*
 * Runs a Google Mobile Ads publisher interstitial as a mediation custom event and passes each of
 * its lifecycle callbacks on to the mediation listener from the latest request.
 * requestInterstitialAd must run before showInterstitial, because the ad object is created there.
 * Later requests reuse that ad object and its unit id; they only replace the listener and load a
 * new request. onDestroy drops the ad object, so the next request builds a fresh one.
 */
package com.fennedex.challenge.plus.ad.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdexCustomEventInterstitial implements CustomEventInterstitial {

  /**
   * Created lazily on the first request, or the first request after onDestroy, and kept until
   * onDestroy clears it.
   */
  private PublisherInterstitialAd mPublisherInterstitialAd;
  private CustomEventInterstitialListener mInterstitialListener;


  @Override
  public void requestInterstitialAd(Context context,
      CustomEventInterstitialListener listener,
      String s,
      MediationAdRequest mediationAdRequest, Bundle bundle) {
    // Only the request that creates the ad sets its unit id from s. A later call with a different
    // s still loads the unit chosen at creation.
    if (mPublisherInterstitialAd == null) {
      mPublisherInterstitialAd = new PublisherInterstitialAd(context);
      mPublisherInterstitialAd.setAdUnitId(s);
      mPublisherInterstitialAd.setAdListener(new ListenerForwardingAdListener());
    }
    // Replaced on every request, so callbacks from an earlier load reach whichever listener was
    // passed most recently.
    mInterstitialListener = listener;
    PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
        .build();
    mPublisherInterstitialAd.loadAd(publisherAdRequest);
  }



  @Override
  public void showInterstitial() {
    mPublisherInterstitialAd.show();
  }

  @Override
  public void onDestroy() {
    mPublisherInterstitialAd = null;
  }

  @Override
  public void onPause() {
    //nothing
  }

  @Override
  public void onResume() {
    //nothing
  }

  /**
   * Each callback logs its name, then forwards the same event to the stored mediation listener. A
   * load failure passes its error code along unchanged. Nothing is forwarded while no listener has
   * been set.
   */
  private class ListenerForwardingAdListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int i) {
      Log.i("DoubleClick", "onAdFailedToLoad");
      if (mInterstitialListener != null) {
        mInterstitialListener.onAdFailedToLoad(i);
      }
    }

    @Override
    public void onAdLeftApplication() {
      Log.i("DoubleClick", "onAdLeftApplication");
      if (mInterstitialListener != null) {
        mInterstitialListener.onAdLeftApplication();
      }
    }

    @Override
    public void onAdOpened() {
      Log.i("DoubleClick", "onAdOpened");
      if (mInterstitialListener != null) {
        mInterstitialListener.onAdOpened();
      }
    }

    @Override
    public void onAdClosed() {
      Log.i("DoubleClick", "onAdClosed");
      if (mInterstitialListener != null) {
        mInterstitialListener.onAdClosed();
      }
    }

    @Override
    public void onAdLoaded() {
      Log.i("DoubleClick", "onAdLoaded");
      if (mInterstitialListener != null) {
        mInterstitialListener.onAdLoaded();
      }
    }
  }
}
