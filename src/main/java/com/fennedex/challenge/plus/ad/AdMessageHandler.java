/*
 * Bridges the game and the ad stack. handleMessage sends each message code to full-screen ad calls
 * on AdManager, to banner placement in the activity's banner container, or to RewardVideoManager,
 * and answers the game through reportStatus. The same object is the RewardCallback for every
 * reward provider, so provider events come back here as status codes. onAttach must run before any
 * message, since it creates both managers. onDetach cancels the pending banner reload and clears
 * both singletons, so the next attach builds fresh ones bound to the new handler.
 */
package com.fennedex.challenge.plus.ad;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.ad.reward.RewardCallback;
import com.fennedex.challenge.plus.ad.reward.RewardVideoManager;
import com.fennedex.challenge.plus.luckydog.LuckyDogHelper;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.ActivityModule;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.bd.ad.AdSdkApi;

public class AdMessageHandler extends ActivityModule implements RewardCallback {
    /**
     * Static, so every handler instance shares it: it is cleared on each attach and set once the
     * delayed banner reload has run.
     */
    public static boolean refreshFlag = false;

    AdManager mopubManager;
    RewardVideoManager rewardManager;

    /**
     * Stays false until the delayed reload task runs; while it is false, every banner message
     * re-arms that reload.
     */
    private boolean bannerLoaded;

    private Runnable pendingTask = null;

    @Override
    protected void onAttach() {
        mopubManager = AdManager.getInstance(activity);

        // getInstance ignores its arguments when an instance already exists, which is why onDetach
        // resets it. loadAll then starts fetching from each provider in the configured order.
        rewardManager = RewardVideoManager.getInstance(activity, this);
        rewardManager.loadAll();

        // Runs on MessageHub after the configured delay; setting bannerLoaded stops later banner
        // messages from scheduling it again.
        bannerReloadTask = new Runnable() {
            @Override
            public void run() {
                Log.d("AD_SDK", "mopub刷新: 请求了mopub");

                AdManager.getInstance(activity).showDefaultAd();
                bannerLoaded = true;
                refreshFlag = true;
            }
        };
        bannerLoaded=false;
        refreshFlag = false;
    }

    @Override
    protected void onDetach() {

        LuckyDogHelper.logDebug("GameCallBackAD ---> onDestroy");
        // Drops a pending banner reload and the singletons so no later callback holds this
        // detached activity or its listener.
        MessageHub.getInstance(activity).removeCallbacks(bannerReloadTask);
        AdManager.reset();
        RewardVideoManager.reset();
    }

    /**
     * Returns true for any code listed below, even when a case ignores the payload, and false
     * otherwise so other handlers can take the message.
     */
    @Override
    public boolean handleMessage(Activity activity, Message msg) {



        switch (msg.what) {
            case 15:
                // obj is compared as a string; a nonzero arg1 turns debug toasts on and zero turns
                // them off.
                if ("switch_ad_toast".equals(msg.obj)) {
                    AdManager.showDebugToast = msg.arg1 != 0;
                } else if ("enable_sdk_log:Ad_SDK".equals(msg.obj)) {
                    AdSdkApi.setEnableLog(true);
                }

                break;
            // arg1 is passed as the ad id to load, to show (together with arg2) and to dismiss.
            case 4300:
                mopubManager.loadAd(msg.arg1);
                break;
            case 4301:
                Log.d("ad_sdk", "handleMessage: 收到unity展示广告消息 ， "+" msg.arg1 = "+msg.arg1);
                mopubManager.showFullScreenAd(msg.arg1, msg.arg2);
                break;
            case 4302:
                mopubManager.dismissAd(msg.arg1);
                break;
            case 4303:
                Log.d("reward_video", "handleMessage: CHECK_REWARDED_VIDEO_STATE is call ");
                Log.d("reward_video", "handleMessage: mRewardVideoManager.isRewardVideoReady() = "+this.rewardManager.isReady());
                // When a provider is ready, 4308 goes back at once with the caller's args.
                // Otherwise loads start, and onVideoReady sends 4308 later.
                if (this.rewardManager.isReady()) {
                    reportStatus(4308, msg.arg1, msg.arg2,"");
                } else {
                    this.rewardManager.loadAll();
                }
                break;
            case 10:
                Log.d("ad_sdk", "handleMessage: 收到unity展示BANNER广告消息 ， "+" msg.arg1 = "+msg.arg1);
                if (!bannerLoaded) {
                    // The delay is in seconds, and -1 when unset disables the reload; e.g. 30
                    // posts the task 30000 ms later. Removing the task first keeps at most one
                    // reload pending.
                    int delay = PrefsManager.getInstance().getInt("bot_banner_reload_delay", -1);
                    Log.d("ad_sdk", "handleMessage: delay = "+delay);
                    if (delay >= 0) {
                        MessageHub handler = MessageHub.getInstance(activity);
                        handler.removeCallbacks(bannerReloadTask);
                        handler.postDelayed(bannerReloadTask, delay * 1000);
                    }
                }
                FrameLayout bannerContainer = (FrameLayout) this.activity.findViewById(R.id.banner_container);

                bannerContainer.setVisibility(View.VISIBLE);

                final int bannerType = msg.arg1;
                final View bannerView = (View) msg.obj;

                // Only one banner is kept: the container is cleared before the new view, which
                // must arrive as msg.obj, is added with the tag that case 19 looks up.
                bannerContainer.removeAllViews();
                bannerView.setTag("Banner");
                bannerContainer.addView(bannerView);
                // The height is only known after layout, so the listener waits for the first
                // layout pass and removes itself to report once. It then sends 4306 with the type
                // and the pixel height.
                bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        reportStatus(4306, bannerType, bannerView.getHeight(),"");
                    }
                });


                break;
            case 19:
                FrameLayout bannerContainer2 = (FrameLayout) this.activity.findViewById(R.id.banner_container);
                // Removes the tagged banner if present and hides the container, then reports 4307
                // with the caller's args.
                View banner = bannerContainer2.findViewWithTag("Banner");
                if (banner != null) {
                    bannerContainer2.removeView(banner);
                }
                bannerContainer2.setVisibility(View.INVISIBLE);
                reportStatus(4307, msg.arg1, msg.arg2,"");
                break;
            case 7:
                Log.d("ad_sdk", "handleMessage: 向unity发送广告加载完成消息 ， "+" msg.arg1 = "+msg.arg1);
                reportStatus(4305, msg.arg1, msg.arg2, "");
                break;
            case 8:
                // A positive arg2 requests another load for that id before the status goes back;
                // zero or a negative value skips the load.
                if (msg.arg2 > 0) {
                    mopubManager.loadAd(msg.arg2);
                }
                reportStatus(4306, msg.arg1, msg.arg2,"");
                break;
            case 9:
                if (msg.arg2 > 0) {
                    mopubManager.loadAd(msg.arg2);
                }
                reportStatus(4307, msg.arg1, msg.arg2, "");
                break;
            case 4304:
                // Both values are kept for onVideoStart. A ready provider is shown and an offline
                // device gets a toast; otherwise loads start, and the game must ask again once a
                // provider is ready.
                adType = msg.arg1;
                rewardLevelId = msg.arg2;//标识哪个关卡中看的视频
                Log.d("StatisticsManager", "handleMessage: rewardVideoLevelID = "+ rewardLevelId);
                StatisticsUploader.getInstance(this.activity).upload103Statistics(
                        "word_video_trigger_show", "", 0, adType + "");
                if (this.rewardManager.isReady()) {
                    this.rewardManager.showAd();
                } else if (!AppUtils2.isNetworkConnected(this.activity)) {
                    Toast.makeText(this.activity, R.string.connect_network_alert, Toast.LENGTH_SHORT).show();
                } else {
                    this.rewardManager.loadAll();
                }
                break;
            case 20:
                // Relays a raw status: arg1 becomes the message id, arg2 its first argument, and
                // obj, which must not be null, its text.
                reportStatus(msg.arg1, msg.arg2, 0, msg.obj.toString());
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void onVideoReady(int providerId, @Nullable String adId) {

        // A null ad id is sent as an empty string, and nothing is reported once activity is gone.
        if (adId == null) {
            adId = "";
        }
        if (activity == null) {
            return;
        }
        StatisticsUploader.getInstance(activity).upload103Statistics(
                "word_video_ready", adId, providerId, "");
        reportStatus(4308, providerId, 0, adId);
    }

    @Override
    public void onVideoStart(int providerId, @Nullable String adId) {
        if (adId == null) {
            adId = "";
        }
        if (activity == null) {
            return;
        }
        StatisticsUploader.getInstance(activity).upload103Statistics(
                "word_video_start", adId, providerId, adType + "");
        // rewardLevelId stays -1 until a 4304 message sets it.
        if (rewardLevelId >= 0) {
            StatisticsUploader.getInstance(activity).upload103Statistics(
                    "word_video_level", "", rewardLevelId, "");
            rewardLevelId = -1; //每次触发后，立即将rewardLevelId变成无效值-1，防止其他原因启动的视频广告重复发送该条消息
        }
        reportStatus(4309, providerId, 0, adId);
    }

    /**
     * Holds arg1 of the last 4304 message, which is attached to every start statistic.
     */
    int adType;

    int rewardLevelId = -1;

    @Override
    public void onRewardResult(boolean reward, int providerId, @Nullable String adId) {
        // The reward flag becomes arg2, as 1 or 0; the ad id is passed through as given.
        reportStatus(4310, providerId, reward ? 1 : 0, adId);
    }

    @Override
    public void onVideoError(int type, String message) {
        // Every provider error maps to the same 4311 status; its type and message are not
        // forwarded.
        reportStatus(4311, 0, 0, "");
    }


    // Sends a status message to the game's AdManager.HandleMessage receiver.
    public void reportStatus(int messageId, int arg1, int arg2, String message) {
        helper.sendUnityMessage("AdManager", "HandleMessage", messageId, arg1, arg2, message);
    }

    /**
     * Created in onAttach. The same instance is posted and removed, so rescheduling and detach
     * cancel the right callback.
     */
    private Runnable bannerReloadTask;
}
