/*
 * Wraps the Facebook Audience Network rewarded video as provider 5. The placement id comes from
 * manifest metadata, and the "video_id_prefix5" preference overrides it once, at construction.
 * Start is reported from show, and a completed video reports the reward and reloads. Load errors
 * retry a bounded number of times.
 */
package com.fennedex.challenge.plus.ad.reward;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennedex.challenge.plus.utils.PrefsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class FacebookRewardVideo extends RewardVideoBase implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    private RewardCallback listener;
    private WeakReference<Context> contextRef;
    private String adUnitId;

    public FacebookRewardVideo(Context context, RewardCallback listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
        initAd(contextRef.get());
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null ? rewardedVideoAd.isAdLoaded() : false;
    }

    @Override
    public void show() {
        // The start event is sent as soon as show is called, since none of the listener methods
        // here reports playback start.
        rewardedVideoAd.show();
        listener.onVideoStart(5,adUnitId);
    }

    @Override
    public void load() {
        boolean do_load_action = rewardedVideoAd != null && !rewardedVideoAd.isAdLoaded() && !loading;
        if(do_load_action){
            loading = true;
            rewardedVideoAd.loadAd();
        }
    }

    private void initAd(Context context) {

        try {

            ApplicationInfo info;

                info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            adUnitId = info.metaData.getString("facebook.rewardedvideoid");
            // Read only once, so a new preference value needs a new instance, for example after
            // RewardVideoManager.reset.
            adUnitId = PrefsManager.getInstance().getString("video_id_prefix5", adUnitId);
            rewardedVideoAd = new RewardedVideoAd(context, adUnitId);
            rewardedVideoAd.setAdListener(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoClosed() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        listener.onRewardResult(true,5,adUnitId);
        load();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loading = false;
        // Allows up to three immediate retries across consecutive errors, each also reported. E.g.
        // errors one to three each retry and leave retryCount at 3, and a fourth is ignored until
        // onAdLoaded resets it.
        if (retryCount < 3) {
            load();
            retryCount++;
            if (listener != null) {
                listener.onVideoError(5, adError.getErrorMessage());
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loading = false;
        retryCount = 0;
        listener.onVideoReady(5,adUnitId);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
