/*
 * Loads and shows ads for a single slot through the ad SDK, receives results through the
 * ILoadAdvertDataListener callbacks, and reports them to the rest of the app as MessageHub events.
 * startLoad resets state and calls requestAd, retrying every 5 seconds while the SDK is not yet
 * initialized. onAdInfoFinish then stores the loaded module, which showAd, dispatchAdView and the
 * show, click and close callbacks all read. Banner views and rendered native ads are handed out as
 * objects in event 10 and removed with event 19, while interstitials are shown directly. Closing
 * an ad drops the first loaded ad info, and once none are left the module is cleared.
 */
package com.fennedex.challenge.plus.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.uac.UACTracker;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.sdk.AdmobAdConfig;
import com.cs.bd.ad.sdk.FacebookAdConfig;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.buychannel.BuyChannelApi;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

public class AdSlotLoader implements AdSdkManager.ILoadAdvertDataListener {

    private Context context;
    /**
     * Shared load step; it is posted again to MessageHub while the SDK is not initialized.
     */
    private Runnable loadRunnable;
    private int slotId;
    private String slotKey;
    /**
     * 0: 未开始请求；1: 正在请求数据；2: 数据请求完成；3：广告显示出去了；4：广告被关闭
     * -3: 上次的请求失败了；SDK未初始化时每次重试递减
     */
    private int loadState;
    /**
     * A value of 1 restricts the request to ad type 39; any other value sends an empty filter list
     * instead.
     */
    private int requestType;
    private AdModuleInfoBean adModuleInfo;
    private boolean adImageLoaded;
    /**
     * Label chosen by showAd for the kind of ad it showed; onAdShowed toasts it only when
     * AdManager.showDebugToast is set.
     */
    private String pendingToastText;
    /**
     * Position passed to the last showAd call; the show and close events compare it with slotId.
     */
    private int showPosition;

    /**
     * The slot key is kept as the decimal string of the int, so 2 becomes "2", the form the
     * request builder and statistics calls receive.
     */
    AdSlotLoader(Context context, int slotId, int slotKey) {
        this.context = context;
        this.slotId = slotId;
        this.slotKey = String.valueOf(slotKey);
    }

    void startLoad(int requestType) {
        this.requestType = requestType;
        if (loadRunnable == null) {
            // Created by the first startLoad and reused after that. It reads requestType from the
            // field when it runs, so a retry uses the type of the latest startLoad.
            loadRunnable = new Runnable() {
                @Override
                public void run() {
                    // States 1 to 4 mean a request is already out or done, and -3 ends the
                    // retries, so the step does nothing then. Example: from 0, three runs without
                    // the SDK take loadState to -1, -2 and -3, each posting a new run 5 seconds
                    // later. The fourth run returns here, so a load gives up after about 15
                    // seconds unless startLoad is called again.
                    if (loadState > 0 || loadState == -3) return;
                    if (!AdManager.sdkInitialized) {
                        loadState--;
                        MessageHub messageHub = MessageHub.getInstance(context);
                        if (messageHub != null) {
                            messageHub.postDelayed(this, 5000);
                        }
                        return;
                    }
                    // Marked as requesting before the call, so any further run of this step
                    // returns at the check above instead of sending a second request.
                    loadState = 1;
                    requestAd(AdSlotLoader.this.requestType);
                }
            };
        }
        // Resetting to 0 lets a reload run even after an earlier ad was shown, closed or failed,
        // and the previous module is discarded before the new request.
        loadState = 0;
        adModuleInfo = null;
        adImageLoaded = false;
        // The first attempt runs at once on the calling thread; only the retries go through
        // MessageHub.
        loadRunnable.run();
    }

    /**
     * The result arrives later through onAdInfoFinish or onAdFail, since this loader is passed as
     * the listener. Both the AdMob and Facebook configs ask for standard banner sizes.
     */
    private void requestAd(int requestType) {
        AdSet.Builder builder = new AdSet.Builder();
        Integer userType = BuyChannelApi.getBuyChannelBean(context).c();
        AdSdkParamsBuilder.Builder paramsBuilder = new AdSdkParamsBuilder.Builder(
                context, slotId, GameApplication.getBuyChannel(), userType,
                slotKey, this)
                .isRequestData(true)
                .admobAdConfig(new AdmobAdConfig(com.google.android.gms.ads.AdSize.BANNER))
                .facebookAdConfig(new FacebookAdConfig(AdSize.BANNER_HEIGHT_50));
        if (requestType == 1) {
            builder.add(new AdSet.AdType(39, -1));
            paramsBuilder.supportAdTypeArray(builder.build());
        } else {
            paramsBuilder.filterAdSourceArray(new AdSet.Builder().build());
        }
        AdSdkApi.loadAdBean(paramsBuilder.build());
    }

    /**
     * Stops quietly when nothing is loaded or when the module's data item, source info or wrapper
     * list is null. The module's online ad type picks the branch for every wrapper, and the loop
     * stops at the first wrapper whose object matches that branch; if none match, nothing is
     * shown.
     */
    @SuppressWarnings("deprecation")
    void showAd(int slotPosition) {
        // Cleared first so a label from an earlier show is not reused for a banner, which sets
        // none.
        pendingToastText = null;
        showPosition = slotPosition;
        AdModuleInfoBean moduleInfoBean = adModuleInfo;
        if (moduleInfoBean == null) return;
        int showType = moduleInfoBean.getAdType();
        if (showType != 2) {
            throw new UnsupportedOperationException("AdHelper.showOnlineApiOrOfflineAds is not yet implemented.");
        }
        //对象不能为空
        BaseModuleDataItemBean moduleDataItemBean = adModuleInfo.getModuleDataItemBean();
        if (moduleDataItemBean == null) {
            return;
        }
        //对象不能为空
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfo.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean == null) {
            return;
        }
        List<SdkAdSourceAdWrapper> wrapperBeanList = sdkAdSourceAdInfoBean.getAdViewList();
        if (wrapperBeanList == null) {
            return;
        }
        //在线Api已经获取的广告类型
        int onlineAdvType = moduleDataItemBean.getOnlineAdvType();

        //到此为止，初步筛选完成，从广告源中获取缓存中广告
        for (SdkAdSourceAdWrapper sourceAdWrapper : wrapperBeanList) {
            //获取承载广告内容的对象，例如admob的native,banner广告对象
            Object adObject = sourceAdWrapper.getAdObject();
            switch (onlineAdvType) {
                case 1:
                    // Type 1 is the banner case. The show statistic is sent for each wrapper
                    // reached here, before the type check, and a matching AdView, Facebook AdView
                    // or MoPubView is handed to the app in event 10 for this slot.
                    AdSdkApi.sdkAdShowStatistic(context, adModuleInfo.getModuleDataItemBean(), sourceAdWrapper, slotKey);
                    if (adObject instanceof AdView || adObject instanceof com.facebook.ads.AdView
                            || adObject instanceof MoPubView) {
                        MessageHub messageHub = MessageHub.getInstance(context);
                        if (messageHub != null) messageHub.sendEventWithObject(10, slotId, 0, adObject);
                    } else {
                        continue;
                    }
                    break;
                case 2:
                    // Type 2 shows an interstitial straight away. Its show statistic is sent later
                    // by onAdShowed, which finds the wrapper by object identity.
                    if (adObject instanceof InterstitialAd) {
                        pendingToastText = "showAd: facebook";
                        InterstitialAd fbInterstitialAd = (InterstitialAd) adObject;
                        fbInterstitialAd.show();
                    } else if (adObject instanceof com.google.android.gms.ads.InterstitialAd) {
                        pendingToastText = "showAd: admob";
                        com.google.android.gms.ads.InterstitialAd ad = (com.google.android.gms.ads.InterstitialAd) adObject;
                        ad.show();
                    } else if (adObject instanceof MoPubInterstitial) {
                        pendingToastText = "showAd: mopub";
                        MoPubInterstitial mopubInterstitial = (MoPubInterstitial) adObject;
                        mopubInterstitial.show();
                    } else {
                        continue;
                    }
                    break;
                case 3:
                    AdSdkApi.sdkAdShowStatistic(context, adModuleInfo.getModuleDataItemBean(), sourceAdWrapper, slotKey);
                    if (adObject instanceof NativeAd) {
                        pendingToastText = "showAd: facebook native";
                        NativeAd nativeAd = (NativeAd) adObject;
                        // A native ad that is not loaded still ends the loop at the return below,
                        // so no later wrapper is tried.
                        if (nativeAd.isAdLoaded()) {
                            renderNativeAd(nativeAd, this.slotId);
                        }
                    } else {
                        continue;
                    }
                    break;
                // Any other online type skips every wrapper, so nothing is shown.
                default:
                    continue;
            }
            // Reached only after a wrapper matched its branch.
            return;
        }
    }

    /**
     * Asks the app to remove the slot's ad view. Event 19 with no object goes out whenever a
     * module is loaded, and for a type 2 module with online type 1 a second event 19 carries the
     * first banner view found in the wrapper list. The loaded module is kept, so it can be shown
     * again.
     */
    public void dispatchAdView() {
        AdModuleInfoBean moduleInfoBean = adModuleInfo;
        if (moduleInfoBean == null) return;
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null)
            messageHub.sendEventWithObject(19, slotId, 0, null);
        // Other module types stop after the plain removal event.
        if (moduleInfoBean.getAdType() != 2) return;
        //对象不能为空
        BaseModuleDataItemBean moduleDataItemBean = adModuleInfo.getModuleDataItemBean();
        if (moduleDataItemBean == null) {
            return;
        }
        //对象不能为空
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfo.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean == null) {
            return;
        }
        List<SdkAdSourceAdWrapper> wrapperBeanList = sdkAdSourceAdInfoBean.getAdViewList();
        if (wrapperBeanList == null) {
            return;
        }
        //在线Api已经获取的广告类型
        int onlineAdvType = moduleDataItemBean.getOnlineAdvType();
        //到此为止，初步筛选完成，从广告源中获取缓存中广告
        for (SdkAdSourceAdWrapper sourceAdWrapper : wrapperBeanList) {
            //获取承载广告内容的对象，例如admob的native,banner广告对象
            Object adObject = sourceAdWrapper.getAdObject();
            if (onlineAdvType == 1 && (adObject instanceof AdView
                    || adObject instanceof com.facebook.ads.AdView || adObject instanceof MoPubView)) {
                messageHub = MessageHub.getInstance(context);
                if (messageHub != null)
                    messageHub.sendEventWithObject(19, slotId, 0, adObject);
                return;
            }
        }
    }

    /**
     * Stores the module whatever the boolean says and marks the load done; event 7 tells the app
     * this slot has an ad ready for showAd.
     */
    @Override
    public void onAdInfoFinish(boolean b, AdModuleInfoBean moduleInfoBean) {
        adModuleInfo = moduleInfoBean;
        loadState = 2;
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null) messageHub.sendEvent(7, slotId, 0);
    }

    @Override
    public void onAdImageFinish(AdModuleInfoBean moduleInfoBean) {
        this.adImageLoaded = moduleInfoBean != null;
    }

    /**
     * State -3 makes the shared load step return at once, so this retry calls requestAd directly
     * after 5 seconds, without checking the SDK flag and without setting state 1. loadState stays
     * -3 until a callback changes it, so a failing slot keeps retrying every 5 seconds.
     */
    @Override
    public void onAdFail(int i) {
        loadState = -3;
        adModuleInfo = null;
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null) {
            messageHub.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(requestType);
                }
            }, 5000);
        }
    }

    /**
     * Event 8 carries 0 as its second argument when showPosition equals slotId, and showPosition
     * otherwise. Example: slot 7790 shown with position 3 sends 3, and shown with position 7790
     * sends 0. The show statistic then goes to the wrapper holding the same object, compared by
     * reference.
     */
    @Override
    public void onAdShowed(Object adObject) {
        loadState = 3;
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null)
            messageHub.sendEvent(8, slotId, slotId == showPosition ? 0 : showPosition);
        if (adModuleInfo == null) return;
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfo.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean == null) {
            return;
        }
        List<SdkAdSourceAdWrapper> wrapperBeanList = sdkAdSourceAdInfoBean.getAdViewList();
        if (wrapperBeanList != null) {
            for (SdkAdSourceAdWrapper sourceAdWrapper : wrapperBeanList) {
                //获取承载广告内容的对象，例如admob的native,banner广告对象
                Object showObject = sourceAdWrapper.getAdObject();
                if (showObject == adObject) {
                    AdSdkApi.sdkAdShowStatistic(context, adModuleInfo.getModuleDataItemBean(), sourceAdWrapper, slotKey);
                    break;
                }
            }
        }
        // pendingToastText stays null after a banner show, so only interstitial and native shows
        // toast.
        if (AdManager.showDebugToast && pendingToastText != null) {
            Toast.makeText(context, pendingToastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Slot 7562 also gets event 19 with the clicked object and event 4300. The click statistic
     * goes to the wrapper holding the same object, and word_ad_click is tracked on every click
     * that passes the two null checks, whether or not a wrapper matched.
     */
    @Override
    public void onAdClicked(Object adObject) {
        if (adModuleInfo == null) {
            return;
        }
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfo.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean == null) {
            return;
        }

        if (slotId == 7562) {
            MessageHub messageHub = MessageHub.getInstance(context);
            if (messageHub != null) {
                messageHub.sendEventWithObject(19, slotId, 0, adObject);
                messageHub.sendEventWithObject(4300, slotId, 0, null);
            }
        }

        List<SdkAdSourceAdWrapper> wrapperBeanList = sdkAdSourceAdInfoBean.getAdViewList();
        if (wrapperBeanList != null) {
            for (SdkAdSourceAdWrapper sourceAdWrapper : wrapperBeanList) {
                Object showObject = sourceAdWrapper.getAdObject();
                if (showObject == adObject) {
                    AdSdkApi.sdkAdClickStatistic(context, adModuleInfo.getModuleDataItemBean(), sourceAdWrapper, slotKey);
                    break;
                }
            }
        }
        UACTracker.trackEvent(context, "word_ad_click");
    }

    /**
     * Event 9 reverses the rule of onAdShowed: the second argument is showPosition only when it
     * equals slotId, and 0 otherwise.
     */
    @Override
    public void onAdClosed(Object adObject) {
        loadState = 4;
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null)
            messageHub.sendEvent(9, slotId, slotId != showPosition ? 0 : showPosition);
        if (adModuleInfo == null) return;
        List<AdInfoBean> adList = adModuleInfo.getAdInfoList();
        // Each close uses up the first ad info. With three entries, two remain for the next show;
        // with one entry, the whole module is cleared, so showAd and dispatchAdView return early
        // until a new load.
        if (adList != null && adList.size() > 1) {
            adList.remove(0);
        } else {
            adModuleInfo = null;
        }
    }

    /**
     * Builds a banner from the fake_banner layout with the native ad's icon, title, body, call to
     * action and AdChoices view, then hands it to the app in event 10 under adPosition. Sizes
     * scale with screen width against a 1080-pixel base.
     */
    private void renderNativeAd(NativeAd nativeAd, int adPosition) {
        // Clears any views registered for this ad by an earlier render before they are registered
        // on the new layout.
        nativeAd.unregisterView();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fake_banner, null);
        LinearLayout adChoiceLinearLayout = (LinearLayout) viewGroup.findViewById(R.id.fake_banner_adchoice);
        ImageView iconImageView = (ImageView) viewGroup.findViewById(R.id.fake_banner_icon);
        TextView titleTextView = (TextView) viewGroup.findViewById(R.id.fake_banner_title);
        TextView adBodyTextView = (TextView) viewGroup.findViewById(R.id.fake_banner_content);
        ImageView closeBtn = (ImageView) viewGroup.findViewById(R.id.fake_banner_close);
        TextView actionTextView = (TextView) viewGroup.findViewById(R.id.fake_banner_turn_button);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //下载并显示图片
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImageView);
        //广告标题
        titleTextView.setText(nativeAd.getAdTitle());
        //广告描述
        adBodyTextView.setText(nativeAd.getAdBody());
        AdChoicesView adChoicesView = null;
        if (nativeAd.getAdChoicesIcon() != null)
            adChoicesView = new AdChoicesView(context, nativeAd, true);
        else
            adChoicesView = new AdChoicesView(context, nativeAd);
        adChoiceLinearLayout.removeAllViews();
        // The AdChoices view is 40 px square at 1080 px width; on a 720 px screen, 720 / 1080 * 40
        // = 26.67, truncated to 26 px.
        adChoiceLinearLayout.addView(adChoicesView, new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels / 1080f * 40), (int) (displayMetrics.widthPixels / 1080f * 40)));
        actionTextView.setText(nativeAd.getAdCallToAction());

        //开始自定义Banner的view,将自定义view传给fackbook进行点击事件的处理
        List<View> clickableViews = new ArrayList<View>();
        // The close button is left out of this list, so its own listener below handles taps on it
        // instead of the ad.
        clickableViews.add(iconImageView);
        clickableViews.add(titleTextView);
        clickableViews.add(adBodyTextView);
        clickableViews.add(actionTextView);
        //注册需要进行点击的View
        nativeAd.registerViewForInteraction(viewGroup, clickableViews);

        // Full screen width by 156 px at 1080 px width, so 104 px high on a 720 px screen.
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.widthPixels / 1080f * 156)));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHub messageHub = MessageHub.getInstance(context);
                if (messageHub != null) {
                    messageHub.sendEventWithObject(20, 4313, 0, "");
                }
                // The cast requires the context given to this loader to be an Activity that holds
                // banner_container; otherwise the click throws.
                FrameLayout bannerContainer = (FrameLayout) ((Activity) context).findViewById(R.id.banner_container);
                bannerContainer.setVisibility(View.INVISIBLE);
                bannerContainer.removeAllViews();
            }
        });
        MessageHub messageHub = MessageHub.getInstance(context);
        if (messageHub != null)
            messageHub.sendEventWithObject(10, adPosition, 0, viewGroup);
    }
}
