// Stand-in for the maker's ad SDK (com.cs.bd.ad.AdSdkApi): no network. A module's online ad type
// (1 banner, 2 interstitial, 3 native) is what the ad server would configure for it (2 unless
// set), and its ad unit id ("module-<id>-<source>" unless set); a load answers at once with a
// module of type 2 holding one ad of a stand-in ad network (AdMob, or Facebook for natives, or the
// source the request's supported set names), whose load failure, show, click and close go back to
// the request's listener. Show and click statistics are recorded.
package com.cs.bd.ad;

import android.content.Context;
import android.util.Log;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkApi {
    private static final String TAG = "AdSdkApi";
    public static final int AD_SOURCE_FACEBOOK = 2;
    public static final int AD_SOURCE_ADMOB = 8;
    public static final int AD_SOURCE_MOPUB = 39;
    /** onAdFail codes. */
    public static final int FAIL_NOT_INITIALIZED = 1;
    public static final int FAIL_NO_AD = 2;

    private static boolean enableLog;
    private static boolean initialized;
    private static String userId;
    private static String googleAdId;
    private static String channel;
    private static ClientParams clientParams;
    private static final Map<Integer, Integer> moduleAdvTypes = new HashMap<>();
    private static final Map<Integer, String> moduleAdUnitIds = new HashMap<>();
    private static final List<String> statistics = new ArrayList<>();

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static synchronized void initSDK(Context context, String processName, String userId,
            String googleAdId, String channel, ClientParams clientParams) {
        AdSdkApi.userId = userId;
        AdSdkApi.googleAdId = googleAdId;
        AdSdkApi.channel = channel;
        if (clientParams != null) AdSdkApi.clientParams = clientParams;
        initialized = true;
        log("initSDK " + processName + " user " + userId + " channel " + channel);
    }

    public static synchronized void setGoogleAdvertisingId(Context context, String googleAdId) {
        AdSdkApi.googleAdId = googleAdId;
    }

    public static synchronized void setClientParams(Context context, ClientParams clientParams) {
        AdSdkApi.clientParams = clientParams;
    }

    /** The ad server's configuration of a module. */
    public static synchronized void setModuleOnlineAdvType(int virtualModuleId, int onlineAdvType) {
        moduleAdvTypes.put(virtualModuleId, onlineAdvType);
    }

    /** The ad server's ad unit id of a module. */
    public static synchronized void setModuleAdUnitId(int virtualModuleId, String adUnitId) {
        moduleAdUnitIds.put(virtualModuleId, adUnitId);
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized String getGoogleAdvertisingId() {
        return googleAdId;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized ClientParams getClientParams() {
        return clientParams;
    }

    public static synchronized List<String> getStatistics() {
        return new ArrayList<>(statistics);
    }

    public static void loadAdBean(AdSdkParamsBuilder params) {
        int advType;
        String adUnitId;
        synchronized (AdSdkApi.class) {
            if (!initialized) {
                params.listener.onAdFail(FAIL_NOT_INITIALIZED);
                return;
            }
            Integer configured = moduleAdvTypes.get(params.virtualModuleId);
            advType = configured != null ? configured : BaseModuleDataItemBean.ONLINE_AD_TYPE_INTERSTITIAL;
            adUnitId = moduleAdUnitIds.get(params.virtualModuleId);
        }
        int source = advType == BaseModuleDataItemBean.ONLINE_AD_TYPE_NATIVE ? AD_SOURCE_FACEBOOK : AD_SOURCE_ADMOB;
        if (params.supportAdTypeArray != null) {
            source = -1;
            for (AdSet.AdType type : params.supportAdTypeArray.getAdTypes()) {
                if (type.onlineAdvType == -1 || type.onlineAdvType == advType) {
                    source = type.adSource;
                    break;
                }
            }
        }
        if (params.filterAdSourceArray != null) {
            for (AdSet.AdType type : params.filterAdSourceArray.getAdTypes()) {
                if (type.adSource == source && (type.onlineAdvType == -1 || type.onlineAdvType == advType)) {
                    source = -1;
                }
            }
        }
        if (!new Relay(params, source, advType, adUnitId).load()) params.listener.onAdFail(FAIL_NO_AD);
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean module,
            SdkAdSourceAdWrapper wrapper, String tabCategory) {
        record("show", module, wrapper, tabCategory);
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean module,
            SdkAdSourceAdWrapper wrapper, String tabCategory) {
        record("click", module, wrapper, tabCategory);
    }

    private static synchronized void record(String action, BaseModuleDataItemBean module,
            SdkAdSourceAdWrapper wrapper, String tabCategory) {
        String entry = action + ":" + (module != null ? module.getVirtualModuleId() : -1) + ":"
                + (wrapper != null ? wrapper.getAdUnitId() : "") + ":" + tabCategory;
        statistics.add(entry);
        log(entry);
    }

    private static void log(String message) {
        if (enableLog) Log.d(TAG, message);
    }

    /**
     * Creates the ad of one load and passes its network's callbacks on to the request's listener.
     */
    private static final class Relay extends AdListener implements InterstitialAdListener,
            MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {
        private final AdSdkParamsBuilder params;
        private final int source;
        private final int advType;
        private final String adUnitId;
        private Object adObject;

        Relay(AdSdkParamsBuilder params, int source, int advType, String adUnitId) {
            this.params = params;
            this.source = source;
            this.advType = advType;
            this.adUnitId = adUnitId != null ? adUnitId : "module-" + params.virtualModuleId + "-" + source;
        }

        boolean load() {
            Context context = params.context;
            boolean banner = advType == BaseModuleDataItemBean.ONLINE_AD_TYPE_BANNER;
            boolean interstitial = advType == BaseModuleDataItemBean.ONLINE_AD_TYPE_INTERSTITIAL;
            if (source == AD_SOURCE_ADMOB && banner) {
                AdView adView = new AdView(context);
                adObject = adView;
                adView.setAdSize(params.admobAdConfig != null ? params.admobAdConfig.adSize : AdSize.BANNER);
                adView.setAdUnitId(adUnitId);
                adView.setAdListener(this);
                adView.loadAd(new AdRequest.Builder().build());
            } else if (source == AD_SOURCE_ADMOB && interstitial) {
                InterstitialAd ad = new InterstitialAd(context);
                adObject = ad;
                ad.setAdUnitId(adUnitId);
                ad.setAdListener(this);
                ad.loadAd(new AdRequest.Builder().build());
            } else if (source == AD_SOURCE_FACEBOOK && banner) {
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adUnitId,
                        params.facebookAdConfig != null ? params.facebookAdConfig.adSize
                                : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adObject = adView;
                adView.setAdListener(this);
                adView.loadAd();
            } else if (source == AD_SOURCE_FACEBOOK && interstitial) {
                com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(context, adUnitId);
                adObject = ad;
                ad.setAdListener(this);
                ad.loadAd();
            } else if (source == AD_SOURCE_FACEBOOK && advType == BaseModuleDataItemBean.ONLINE_AD_TYPE_NATIVE) {
                NativeAd ad = new NativeAd(context, adUnitId);
                adObject = ad;
                ad.setAdListener(this);
                ad.loadAd();
            } else if (source == AD_SOURCE_MOPUB && banner) {
                MoPubView adView = new MoPubView(context);
                adObject = adView;
                adView.setAdUnitId(adUnitId);
                adView.setBannerAdListener(this);
                adView.loadAd();
            } else if (source == AD_SOURCE_MOPUB && interstitial) {
                MoPubInterstitial ad = new MoPubInterstitial(context, adUnitId);
                adObject = ad;
                ad.setInterstitialAdListener(this);
                ad.load();
            } else {
                return false;
            }
            return true;
        }

        private void loaded() {
            SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
            info.addAdViewObj(new SdkAdSourceAdWrapper(adObject, adUnitId));
            params.listener.onAdInfoFinish(false, new AdModuleInfoBean(AdModuleInfoBean.AD_TYPE_SDK,
                    new BaseModuleDataItemBean(params.virtualModuleId, advType), info));
        }

        // Google
        @Override
        public void onAdLoaded() {
            loaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            params.listener.onAdFail(errorCode);
        }

        @Override
        public void onAdOpened() {
            params.listener.onAdShowed(adObject);
        }

        @Override
        public void onAdClicked() {
            params.listener.onAdClicked(adObject);
        }

        @Override
        public void onAdClosed() {
            params.listener.onAdClosed(adObject);
        }

        // Facebook
        @Override
        public void onAdLoaded(Ad ad) {
            loaded();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            params.listener.onAdFail(FAIL_NO_AD);
        }

        @Override
        public void onAdClicked(Ad ad) {
            onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdOpened();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onAdClosed();
        }

        // MoPub
        @Override
        public void onBannerLoaded(MoPubView banner) {
            loaded();
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            onAdClicked();
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            loaded();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            onAdOpened();
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            onAdClosed();
        }
    }
}
