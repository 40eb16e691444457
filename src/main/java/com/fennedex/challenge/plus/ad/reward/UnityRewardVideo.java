/*
 * Drives Unity Ads as provider 1 through the Google mediation adapter's UnitySingleton. An
 * anonymous delegate registered with the singleton receives ready, start, finish and error events.
 * It forwards them to the listener with provider 1 and a null ad id. initUnityAds reads the game
 * id from manifest metadata and lets the "video_id_prefix1" preference override it. It then either
 * initializes the SDK with the delegate or, when the SDK is already initialized, only registers
 * the delegate. Readiness is queried from the SDK by placement on each call.
 */
package com.fennedex.challenge.plus.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.ads.mediation.unity.UnityAdapterDelegate;
import com.google.ads.mediation.unity.UnitySingleton;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;

public class UnityRewardVideo extends RewardVideoBase {
    private UnityListener unityListener = new UnityListener();
    private RewardCallback listener;
    /**
     * Fixed placement, used for readiness, for show and to match finish events.
     */
    private String placementId = "rewardedVideo";
    private WeakReference<Activity> activityRef;
    private UnityAdapterDelegate delegate  = new UnityAdapterDelegate() {
        @Override
        public String getPlacementId() {
            return placementId ;
        }

        @Override
        public void onUnityAdsReady(String s) {
            if (listener != null) {
                listener.onVideoReady(1,null);
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            if (listener != null) {
                listener.onVideoStart(1,null);
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // A reward is sent only for a COMPLETED finish of this placement; other finishes send
            // no result. Either way a load follows so the next ad is prepared.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                if (s.equals(getPlacementId())) {
                    if (listener != null) {
                        listener.onRewardResult(true,1,null);
                    }
                }
            }
            load();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            if (listener != null) {
                listener.onVideoError(1,s);
            }
        }

        @Override
        public void onUnityAdsClick(String s) {

        }

        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

        }
    };

    public UnityRewardVideo(Context context,RewardCallback listener){
        this.listener = listener;
        // context must be an Activity; any other type makes this cast throw.
        this.activityRef = new WeakReference<Activity>((Activity)context);
        initUnityAds(activityRef.get());

    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(placementId);
    }

    @Override
    public void show() {
        Activity activity = activityRef.get();
        // The delegate must be set as the showing one before show, so that its start and finish
        // events reach the listener.
        UnitySingleton.setShowingAdapterDelegate(delegate);
        UnityAds.show(activity, placementId);
    }

    @Override
    public void load() {
        // When an ad is already ready, the delegate is called directly so the listener hears
        // readiness at once. Otherwise the delegate is registered to wait for the SDK event.
        if (isReady()) {
            delegate.onUnityAdsReady(placementId);
        } else {
            UnitySingleton.addUnityAdapterDelegate(delegate);
        }
    }

    private void initUnityAds(final Activity activity) {
        int appId;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().
                    getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Stored as an integer and converted to text so that a preference string can replace
            // it.
            appId = appInfo.metaData.getInt("unity.rewardedvideoid");
            String unityVideoId = Integer.toString(appId);
            String key = "video_id_prefix1";
            unityVideoId = PrefsManager.getInstance().getString(key, unityVideoId);

            // Skips initialization when the SDK is already running and only adds the delegate.
            if(UnityAds.isInitialized()){
                UnitySingleton.addUnityAdapterDelegate(delegate);
            }else{
                UnitySingleton.initializeUnityAds(delegate,activity,unityVideoId);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class UnityListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
            if (listener != null) {
                listener.onVideoReady(1,null);
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            if (listener != null) {
                listener.onVideoStart(1,null);
            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (finishState == UnityAds.FinishState.COMPLETED) {
                if (s.equals("rewardedVideo")) {
                    if (listener != null) {
                        listener.onRewardResult(true,1,null);
                    }
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            if (listener != null) {
                listener.onVideoError(1,s);
            }
        }

    }

}
