/*
 * Wraps the Google Mobile Ads rewarded video as provider 4. initAd reads the ad unit id from
 * manifest metadata and registers this object as the SDK listener. load then fetches with the id
 * from preferences, falling back to that value. Load results reset the loading flag, and a granted
 * reward is remembered until the ad closes, then reported once. Every close and every failed load
 * starts a new load.
 */
package com.fennedex.challenge.plus.ad.reward;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class AdMobRewardVideo extends RewardVideoBase implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    private String adUnitId;
    private RewardCallback listener;
    private AdRequest adRequest;

    /**
     * Set by onRewarded, and cleared when a video starts and after the close reports it.
     */
    private boolean rewardGranted;

    AdMobRewardVideo(Context context, RewardCallback listener) {
        this.listener = listener;
        initAd(new WeakReference<>(context).get());
    }

    @Override
    public boolean isReady() {
        // Returns false when initAd failed and left the ad null.
        return rewardedVideoAd != null ? rewardedVideoAd.isLoaded() : false;
    }

    @Override
    public void show() {
        rewardedVideoAd.show();
    }

    @Override
    public void load() {
        // Skips the load when init failed, an ad is already loaded, or a request is in flight.
        boolean do_load_action = rewardedVideoAd != null && !rewardedVideoAd.isLoaded() && !loading;
        if(do_load_action){
            // Read on every load, so a changed preference applies to the next request.
            adUnitId = PrefsManager.getInstance().getString("video_id_prefix4", adUnitId);
            loading = true;
            rewardedVideoAd.loadAd(adUnitId, adRequest);
        }
    }

    private void initAd(Context context) {
        try {

            ApplicationInfo appInfo;
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            adUnitId = appInfo.metaData.getString("admob.rewardedvideoid");
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            adRequest = new AdRequest.Builder().build();
            rewardedVideoAd.setRewardedVideoAdListener(this);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loading = false;
        retryCount = 0;
        listener.onVideoReady(4,adUnitId);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        listener.onVideoStart(4,adUnitId);
        rewardGranted = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // No onRewardResult is sent when the viewer closes before the reward event.
        if(rewardGranted){
            listener.onRewardResult(true,4,adUnitId);
            rewardGranted = false;
        }
        load();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardGranted = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        loading = false;
        // Posted to the looper of the thread delivering the failure; the load retries every 5
        // seconds with no cap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        },5000);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
