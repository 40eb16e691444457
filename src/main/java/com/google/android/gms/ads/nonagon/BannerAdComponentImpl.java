/*
 * Builds and holds the object graph for one banner ad. The constructor turns the parent
 * component's providers, the AdModule and the BannerAdModule into active view helpers, listener
 * sets and the emitters built from those sets. It then feeds the emitters into the banner ad
 * provider and the web view configurator. Fields must be assigned in the constructor's order,
 * because each provider takes earlier fields as arguments. The overridden methods hand out
 * emitters, a zzdh built from seven emitters, the configurator and a banner ad that getBannerAd
 * assembles through static factory calls.
 */
package com.google.android.gms.ads.nonagon;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.AutoClickBlocker;
import com.google.android.gms.ads.internal.activeview.ActiveViewInfo;
import com.google.android.gms.ads.internal.activeview.PositionWatcher;
import com.google.android.gms.ads.internal.client.AdClickListener;
import com.google.android.gms.ads.internal.js.function.WebViewJavascriptState;
import com.google.android.gms.ads.internal.overlay.AdOverlayListener;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewGmsgs;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewJsonRenderer;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewListener;
import com.google.android.gms.ads.nonagon.ad.banner.BannerAd;
import com.google.android.gms.ads.nonagon.ad.banner.BannerAdComponent;
import com.google.android.gms.ads.nonagon.ad.banner.BannerAdModule;
import com.google.android.gms.ads.nonagon.ad.banner.OmidBannerMonitor;
import com.google.android.gms.ads.nonagon.ad.banner.OnAdLoadImpressionMonitor;
import com.google.android.gms.ads.nonagon.ad.banner.ScionBannerAdUnitExposureMonitor;
import com.google.android.gms.ads.nonagon.ad.banner.zzaf;
import com.google.android.gms.ads.nonagon.ad.banner.zzp;
import com.google.android.gms.ads.nonagon.ad.banner.zzq;
import com.google.android.gms.ads.nonagon.ad.banner.zzr;
import com.google.android.gms.ads.nonagon.ad.banner.zzx;
import com.google.android.gms.ads.nonagon.ad.common.AdModule;
import com.google.android.gms.ads.nonagon.ad.common.zzaa;
import com.google.android.gms.ads.nonagon.ad.common.zzab;
import com.google.android.gms.ads.nonagon.ad.common.zzac;
import com.google.android.gms.ads.nonagon.ad.common.zzad;
import com.google.android.gms.ads.nonagon.ad.common.zzae;
import com.google.android.gms.ads.nonagon.ad.common.zzag;
import com.google.android.gms.ads.nonagon.ad.common.zzah;
import com.google.android.gms.ads.nonagon.ad.common.zzy;
import com.google.android.gms.ads.nonagon.ad.event.AdClickEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdEventListener;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLoadedListener;
import com.google.android.gms.ads.nonagon.ad.event.AdOverlayEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdUnloadEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdUnloadListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.MeasurementEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.ThirdPartyVideoEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.zzb;
import com.google.android.gms.ads.nonagon.ad.event.zzbz;
import com.google.android.gms.ads.nonagon.ad.event.zzca;
import com.google.android.gms.ads.nonagon.ad.event.zzcc;
import com.google.android.gms.ads.nonagon.ad.event.zzcd;
import com.google.android.gms.ads.nonagon.ad.event.zzce;
import com.google.android.gms.ads.nonagon.ad.event.zzcf;
import com.google.android.gms.ads.nonagon.ad.event.zzcq;
import com.google.android.gms.ads.nonagon.ad.event.zzw;
import com.google.android.gms.ads.nonagon.ad.webview.CreativeWebViewFactory;
import com.google.android.gms.ads.nonagon.render.zzdh;
import com.google.android.gms.ads.nonagon.util.concurrent.zzd;
import com.google.android.gms.internal.ads.zzaea;
import com.google.android.gms.internal.ads.zzaeb;
import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzaih;
import com.google.android.gms.internal.ads.zzbcy;
import com.google.android.gms.internal.ads.zzbcz;
import com.google.android.gms.internal.ads.zzbdg;
import com.google.android.gms.internal.ads.zzbdi;
import com.google.android.gms.internal.ads.zzbdm;

import java.util.Set;

import org.json.JSONObject;

/**
 * parentComponent is the only final field; the rest are set in the constructor (bannerAdConsumer
 * twice), and only the emitters, the two modules, bannerAdConsumer and webViewConfiguratorProvider
 * are read again by the methods below.
 */
final class BannerAdComponentImpl extends BannerAdComponent {
    /**
     * Kept after construction because zzxv and getBannerAd read its bX, n and b members on every
     * call.
     */
    private final s parentComponent;
    private zzbdm<WebViewJavascriptState> webViewJavascriptState;
    private AdModule adModule;
    private com.google.android.gms.ads.nonagon.ad.common.zzk commonModule;
    private zzbdm<JSONObject> adJson;
    private zzbdm<ActiveViewInfo> activeViewInfo;
    private zzbdm<ActiveViewJsonRenderer> activeViewJsonRenderer;
    private zzbdm<ActiveViewGmsgs> activeViewGmsgs;
    private zzbdm<ActiveViewListener> activeViewListener;
    private zzbdm<Set<ListenerPair<com.google.android.gms.ads.nonagon.ad.event.zzk>>> activeViewLifecycleListeners;
    private zzbdm<Set<ListenerPair<com.google.android.gms.ads.nonagon.ad.event.zzk>>> lifecycleListeners;
    private zzbdm<AdLifecycleEmitter> adLifecycleEmitter;
    private com.google.android.gms.ads.nonagon.ad.common.zzm adMetadataModule;
    private zzbdm<zzaea> adEventReporter;
    private zzaa reporterAdEventListener;
    private zzbdm<Set<ListenerPair<AdEventListener>>> adEventListeners;
    private zzbdm<AdListenerEmitter> adListenerEmitter;
    private com.google.android.gms.ads.nonagon.ad.common.zzz reporterClickListener;
    private zzbdm<Set<ListenerPair<AdClickListener>>> adClickListeners;
    private zzbdm<AdClickEmitter> adClickEmitter;
    private BannerAdModule bannerAdModule;
    private zzr webViewProvider;
    private zzbdm<OmidBannerMonitor> omidBannerMonitor;
    private com.google.android.gms.ads.nonagon.ad.banner.zzl omidImpressionListener;
    private zzab reporterImpressionListener;
    private zzbdm<Set<ListenerPair<AdImpressionListener>>> activeViewImpressionListeners;
    private zzbdm<Set<ListenerPair<AdImpressionListener>>> adImpressionListeners;
    private zzbdm<AdImpressionEmitter> adImpressionEmitter;
    private zzbdm<zzce> adMetricsListener;
    private zzy adMetricsListenerPair;
    private zzbdm<Set<ListenerPair<zzcd>>> adMetricsListeners;
    private zzbdm<zzca> adMetricsEmitter;
    private zzbdm<OnAdLoadImpressionMonitor> onAdLoadImpressionMonitor;
    private com.google.android.gms.ads.nonagon.ad.banner.zzk onAdLoadLoadedListener;
    private com.google.android.gms.ads.nonagon.ad.banner.zzm omidLoadedListener;
    private com.google.android.gms.ads.nonagon.ad.banner.zzj bannerLoadedListener;
    private zzac reporterLoadedListener;
    private zzbdm<Set<ListenerPair<AdLoadedListener>>> adLoadedListeners;
    private zzbdm<AdLoadedEventEmitter> adLoadedEventEmitter;
    private zzag overlayListenerModule;
    private zzbdm<com.google.android.gms.ads.nonagon.ad.common.zzn> overlayListener;
    private zzah overlayListenerPair;
    private zzbdm<Set<ListenerPair<AdOverlayListener>>> adOverlayListeners;
    private zzbdm<AdOverlayEmitter> adOverlayEmitter;
    private zzbdm<Set<ListenerPair<VideoController.VideoLifecycleCallbacks>>> videoLifecycleCallbacks;
    private zzbdm<ThirdPartyVideoEventEmitter> thirdPartyVideoEventEmitter;
    private com.google.android.gms.ads.nonagon.ad.banner.zzg bannerContainerProvider;
    private com.google.android.gms.ads.nonagon.ad.banner.zzf bannerSizeProvider;
    private com.google.android.gms.ads.nonagon.ad.banner.zzh bannerInfoProvider;
    private zzbdm<zzaig> bannerAdConsumer;
    private com.google.android.gms.ads.nonagon.ad.common.zzl adCommonDependencies;
    private com.google.android.gms.ads.nonagon.ad.banner.zzc rawBannerAdProvider;
    private com.google.android.gms.ads.nonagon.ad.banner.zzi bannerAdProvider;
    private com.google.android.gms.ads.nonagon.ad.banner.zzn onAdLoadMeasurementListener;
    private com.google.android.gms.ads.nonagon.ad.banner.zzo scionExposureParams;
    private zzbdm<ScionBannerAdUnitExposureMonitor> scionExposureMonitor;
    private zzp scionMeasurementListener;
    private zzbdm<Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>>> activeViewMeasurementListeners;
    private zzbdm<Set<ListenerPair<PositionWatcher.OnMeasurementEventListener>>> measurementListeners;
    private zzbdm<MeasurementEventEmitter> measurementEventEmitter;
    private zzae clickCounter;
    private com.google.android.gms.ads.nonagon.ad.common.zzax adSignalState;
    private zzbdm<SafeBrowsingReport> safeBrowsingReport;
    private zzbdm<AutoClickBlocker> autoClickBlocker;
    private zzq bannerPositionTracker;
    private zzbdm<Set<ListenerPair<AdUnloadListener>>> adUnloadListeners;
    private zzbdm<AdUnloadEmitter> adUnloadEmitter;
    private zzbdm<CreativeWebViewFactory.Configurator> webViewConfiguratorProvider;

    /**
     * Each field is built from fields assigned above it, so moving a line above one of its inputs
     * would pass that still-null field into the provider; both modules are null-checked before
     * use.
     */
    BannerAdComponentImpl(s parent, AdModule module, BannerAdModule bannerModule) {
        this.parentComponent = parent;
        // Must come before activeViewGmsgs and activeViewListener, which both take it.
        this.webViewJavascriptState = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzi.zzg(parent.a.zzeei));
        // A null AdModule fails here; the stored field is read again only by getBannerAd, while
        // the lines below take the module parameter directly.
        this.adModule = zzbdg.checkNotNull(module);
        this.commonModule = com.google.android.gms.ads.nonagon.ad.common.zzk.zza(module);
        // adJson is derived from commonModule and shared by activeViewInfo and the three active
        // view listener sets built later from activeViewListener.
        this.adJson = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzo.zzh(this.commonModule));
        this.activeViewInfo = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzh.zza(this.commonModule, parent.a.zzedm, this.adJson, zzx.zzyp()));
        this.activeViewJsonRenderer = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzc.zza(parent.e, this.activeViewInfo));
        this.activeViewGmsgs = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzf.zzb(this.activeViewInfo, this.webViewJavascriptState));
        // activeViewListener feeds three listener sets (lifecycle, impression and measurement) and
        // the web view configurator, so it must precede all four.
        this.activeViewListener = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zze.zza(this.webViewJavascriptState, this.activeViewJsonRenderer, parent.a.zzedf, this.activeViewGmsgs, parent.a.zzedj));
        this.activeViewLifecycleListeners = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzj.zzc(this.activeViewListener, zzd.zzacm(), this.adJson));
        // In every zzbdi chain here the first count equals the number of zzap calls and the second
        // the number of zzaq calls; fields declared as Set providers, such as
        // activeViewLifecycleListeners, go in through zzaq, and adding or removing a contributor
        // means changing the matching count.
        this.lifecycleListeners = zzbdi.zzaq(0, 3).zzaq(parent.bz).zzaq(parent.bA).zzaq(this.activeViewLifecycleListeners).zzarg();
        this.adLifecycleEmitter = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.event.zzp.zzn(this.lifecycleListeners));
        this.adMetadataModule = com.google.android.gms.ads.nonagon.ad.common.zzm.zze(module);
        // One reporter provider backs four listeners: the ad event, click, impression and loaded
        // listeners, each paired with zzd.zzacm().
        this.adEventReporter = zzbcz.zzan(zzaeb.zza(this.adMetadataModule, this.commonModule, parent.u));
        this.reporterAdEventListener = zzaa.zzf(this.adEventReporter, zzd.zzacm());
        // Counts 2 and 2: zzap for parent.bB and reporterAdEventListener, zzaq for parent.bC and
        // parent.bD.
        this.adEventListeners = zzbdi.zzaq(2, 2).zzap(parent.bB).zzaq(parent.bC).zzaq(parent.bD).zzap(this.reporterAdEventListener).zzarg();
        this.adListenerEmitter = zzbcz.zzan(zzw.zzo(this.adEventListeners));
        this.reporterClickListener = com.google.android.gms.ads.nonagon.ad.common.zzz.zze(this.adEventReporter, zzd.zzacm());
        // Counts 3 and 2: zzap for parent.bE, parent.bF and reporterClickListener, zzaq for
        // parent.bG and parent.bH.
        this.adClickListeners = zzbdi.zzaq(3, 2).zzap(parent.bE).zzap(parent.bF).zzaq(parent.bG).zzaq(parent.bH).zzap(this.reporterClickListener).zzarg();
        this.adClickEmitter = zzbcz.zzan(zzb.zzl(this.adClickListeners));
        // A null BannerAdModule fails here; the field is kept because getBannerAd reads it on each
        // call.
        this.bannerAdModule = zzbdg.checkNotNull(bannerModule);
        // webViewProvider is shared by omidBannerMonitor and rawBannerAdProvider.
        this.webViewProvider = new zzr(bannerModule);
        // Shared by omidImpressionListener, which joins the impression set, and by
        // omidLoadedListener, which joins the loaded set.
        this.omidBannerMonitor = zzbcz.zzan(new zzaf(parent.e, this.webViewProvider, this.commonModule, parent.a.zzedm));
        this.omidImpressionListener = new com.google.android.gms.ads.nonagon.ad.banner.zzl(bannerModule, this.omidBannerMonitor);
        this.reporterImpressionListener = zzab.zzg(this.adEventReporter, zzd.zzacm());
        this.activeViewImpressionListeners = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzg.zzb(this.activeViewListener, zzd.zzacm(), this.adJson));
        // Counts 4 and 3. The four zzap calls include omidImpressionListener and the impression
        // reporter, and the three zzaq calls include the active view impression listeners.
        this.adImpressionListeners = zzbdi.zzaq(4, 3).zzap(parent.bI).zzap(parent.bJ).zzaq(parent.bK).zzaq(parent.bL).zzap(this.omidImpressionListener).zzap(this.reporterImpressionListener).zzaq(this.activeViewImpressionListeners).zzarg();
        this.adImpressionEmitter = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.event.zzj.zzm(this.adImpressionListeners));
        // adMetricsListener is turned into a single pair on the next line and joins the metrics
        // set through zzap.
        this.adMetricsListener = zzbcz.zzan(zzcf.zzj(this.commonModule, parent.u));
        this.adMetricsListenerPair = zzy.zzd(this.adMetricsListener, zzd.zzacm());
        // Counts 1 and 1: zzap for adMetricsListenerPair, zzaq for parent.bM.
        this.adMetricsListeners = zzbdi.zzaq(1, 1).zzaq(parent.bM).zzap(this.adMetricsListenerPair).zzarg();
        // Read by rawBannerAdProvider, zzxu and getBannerAd, so it must be built before the ad
        // provider.
        this.adMetricsEmitter = zzbcz.zzan(zzcc.zzw(this.adMetricsListeners));
        // Takes adImpressionEmitter, so it must stay after that emitter is built. Both
        // onAdLoadLoadedListener and onAdLoadMeasurementListener take this monitor.
        this.onAdLoadImpressionMonitor = zzbcz.zzan(new com.google.android.gms.ads.nonagon.ad.banner.zzag(this.commonModule, this.adImpressionEmitter));
        this.onAdLoadLoadedListener = new com.google.android.gms.ads.nonagon.ad.banner.zzk(bannerModule, this.onAdLoadImpressionMonitor);
        this.omidLoadedListener = new com.google.android.gms.ads.nonagon.ad.banner.zzm(bannerModule, this.omidBannerMonitor);
        // bannerLoadedListener, with onAdLoadLoadedListener and omidLoadedListener above it, makes
        // up the loaded listeners the delayed banner component does not have.
        this.bannerLoadedListener = new com.google.android.gms.ads.nonagon.ad.banner.zzj(bannerModule, parent.n, parent.a.zzedm, this.commonModule, parent.q);
        this.reporterLoadedListener = zzac.zzh(this.adEventReporter, zzd.zzacm());
        // Counts 7 and 4: zzap for parent.bN, bO, bP, bT, omidLoadedListener, bannerLoadedListener
        // and reporterLoadedListener; zzaq for parent.bQ, bR, bS and onAdLoadLoadedListener.
        this.adLoadedListeners = zzbdi.zzaq(7, 4).zzap(parent.bN).zzap(parent.bO).zzap(parent.bP).zzaq(parent.bQ).zzaq(parent.bR).zzaq(parent.bS).zzap(parent.bT).zzaq(this.onAdLoadLoadedListener).zzap(this.omidLoadedListener).zzap(this.bannerLoadedListener).zzap(this.reporterLoadedListener).zzarg();
        // Must precede rawBannerAdProvider, which takes it, and getBannerAd injects it into each
        // ad it builds.
        this.adLoadedEventEmitter = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.event.zzaa.zzp(this.adLoadedListeners));
        this.overlayListenerModule = new zzag();
        // overlayListener is built from adListenerEmitter, so that emitter has to exist first.
        this.overlayListener = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.common.zzo.zzj(this.adListenerEmitter));
        this.overlayListenerPair = zzah.zza(this.overlayListenerModule, this.overlayListener);
        // Counts 1 and 1: zzap for overlayListenerPair, zzaq for parent.bY.
        this.adOverlayListeners = zzbdi.zzaq(1, 1).zzaq(parent.bY).zzap(this.overlayListenerPair).zzarg();
        this.adOverlayEmitter = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.event.zzai.zzr(this.adOverlayListeners));
        // Only the parent's parent.bZ set contributes, so the video emitter carries no
        // banner-specific callbacks.
        this.videoLifecycleCallbacks = zzbdi.zzaq(0, 1).zzaq(parent.bZ).zzarg();
        this.thirdPartyVideoEventEmitter = zzbcz.zzan(zzcq.zzx(this.videoLifecycleCallbacks));
        this.bannerContainerProvider = new com.google.android.gms.ads.nonagon.ad.banner.zzg(bannerModule);
        this.bannerSizeProvider = new com.google.android.gms.ads.nonagon.ad.banner.zzf(bannerModule);
        this.bannerInfoProvider = new com.google.android.gms.ads.nonagon.ad.banner.zzh(bannerModule);
        // A cycle is broken here: rawBannerAdProvider needs a consumer, while the real consumer
        // needs bannerAdProvider, which wraps rawBannerAdProvider.
        this.bannerAdConsumer = new zzbcy<>();
        this.adCommonDependencies = com.google.android.gms.ads.nonagon.ad.common.zzl.zzc(module);
        // Takes thirteen arguments, among them the metrics, lifecycle and loaded emitters and the
        // placeholder consumer, so it must come after all of them.
        this.rawBannerAdProvider = new com.google.android.gms.ads.nonagon.ad.banner.zzc(parent.n, this.bannerContainerProvider, this.bannerSizeProvider, this.webViewProvider, this.bannerInfoProvider, parent.cb, this.adMetricsEmitter, this.bannerAdConsumer, this.adMetadataModule, this.commonModule, this.adLifecycleEmitter, this.adLoadedEventEmitter, this.adCommonDependencies);
        this.bannerAdProvider = new com.google.android.gms.ads.nonagon.ad.banner.zzi(bannerModule, this.rawBannerAdProvider);
        // The placeholder handed to the banner ad factory is pointed at the real provider once it exists.
        zzbcy<zzaig> delegate = (zzbcy) this.bannerAdConsumer;
        this.bannerAdConsumer = new zzaih(parent.n, parent.ca, parent.q, this.bannerAdProvider);
        delegate.zzam(this.bannerAdConsumer);
        this.onAdLoadMeasurementListener = new com.google.android.gms.ads.nonagon.ad.banner.zzn(bannerModule, this.onAdLoadImpressionMonitor);
        this.scionExposureParams = new com.google.android.gms.ads.nonagon.ad.banner.zzo(bannerModule, parent.e, parent.q);
        this.scionExposureMonitor = zzbcz.zzan(new com.google.android.gms.ads.nonagon.ad.banner.zzai(this.scionExposureParams));
        this.scionMeasurementListener = new zzp(bannerModule, this.scionExposureMonitor, zzd.zzacm());
        this.activeViewMeasurementListeners = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.activeview.zzk.zzd(this.activeViewListener, zzd.zzacm(), this.adJson));
        // Counts 1 and 3: zzap for scionMeasurementListener; zzaq for parent.cf,
        // onAdLoadMeasurementListener and activeViewMeasurementListeners.
        this.measurementListeners = zzbdi.zzaq(1, 3).zzaq(parent.cf).zzaq(this.onAdLoadMeasurementListener).zzap(this.scionMeasurementListener).zzaq(this.activeViewMeasurementListeners).zzarg();
        this.measurementEventEmitter = zzbcz.zzan(zzbz.zzi(parent.n, this.measurementListeners));
        // clickCounter and adSignalState are new per component; safeBrowsingReport takes
        // adSignalState, and autoClickBlocker takes clickCounter and safeBrowsingReport, which
        // fixes the order of these four lines.
        this.clickCounter = new zzae();
        this.adSignalState = new com.google.android.gms.ads.nonagon.ad.common.zzax();
        this.safeBrowsingReport = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.common.zzay.zza(this.adSignalState, parent.n, parent.a.zzedm, this.commonModule, parent.a.zzeej));
        this.autoClickBlocker = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.common.zzaf.zza(this.clickCounter, parent.n, this.safeBrowsingReport));
        this.bannerPositionTracker = new zzq(bannerModule, parent.bd);
        // Counts 1 and 1: zzap for bannerPositionTracker, zzaq for parent.cg.
        this.adUnloadListeners = zzbdi.zzaq(1, 1).zzaq(parent.cg).zzap(this.bannerPositionTracker).zzarg();
        this.adUnloadEmitter = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.event.zzas.zzt(this.adUnloadListeners));
        // Built last because it takes thirteen providers, including measurementEventEmitter,
        // autoClickBlocker and adUnloadEmitter from the lines just above.
        this.webViewConfiguratorProvider = zzbcz.zzan(com.google.android.gms.ads.nonagon.ad.webview.zzl.zza(this.adClickEmitter, this.adListenerEmitter, parent.ce, this.adOverlayEmitter, parent.bX, parent.a.zzedf, this.measurementEventEmitter, this.activeViewListener, this.autoClickBlocker, this.adLifecycleEmitter, this.safeBrowsingReport, parent.ai, this.adUnloadEmitter));
    }

    @Override
    public final AdLifecycleEmitter adLifecycleEmitter() {
        return this.adLifecycleEmitter.get();
    }

    /**
     * The same adListenerEmitter provider also backs overlayListener and the web view
     * configurator.
     */
    @Override
    public final AdListenerEmitter zzxs() {
        return this.adListenerEmitter.get();
    }

    @Override
    public final AdClickEmitter zzxt() {
        return this.adClickEmitter.get();
    }

    @Override
    public final AdImpressionEmitter adImpressionEmitter() {
        return this.adImpressionEmitter.get();
    }

    /**
     * Returns the emitter built over the metrics set, the same one passed to rawBannerAdProvider.
     */
    @Override
    public final zzca zzxu() {
        return this.adMetricsEmitter.get();
    }

    /**
     * A new zzdh is built on each call from the current result of seven emitter providers, six of
     * this component and parentComponent.bX.
     */
    @Override
    public final zzdh zzxv() {
        return new zzdh(this.adClickEmitter.get(), this.adImpressionEmitter.get(), this.adListenerEmitter.get(), this.adLoadedEventEmitter.get(), this.parentComponent.bX.get(), this.adOverlayEmitter.get(), this.thirdPartyVideoEventEmitter.get());
    }

    @Override
    public final BannerAd getBannerAd() {
        // Each call builds a new ad through the static zzc.zza with values fetched now, not
        // through the stored rawBannerAdProvider; by this point bannerAdConsumer holds the real
        // consumer, not the placeholder.
        com.google.android.gms.ads.nonagon.ad.banner.a_2 bannerAd = com.google.android.gms.ads.nonagon.ad.banner.zzc.zza(this.parentComponent.n.get(),
                com.google.android.gms.ads.nonagon.ad.banner.zzg.zzb(this.bannerAdModule),
                com.google.android.gms.ads.nonagon.ad.banner.zzf.zza(this.bannerAdModule), this.bannerAdModule.provideWebView(),
                com.google.android.gms.ads.nonagon.ad.banner.zzh.zzc(this.bannerAdModule),
                com.google.android.gms.ads.nonagon.ad.nativead.zze.zzc(this.parentComponent.b), this.adMetricsEmitter.get(), zzbcz.zzao(this.bannerAdConsumer));
        // Inject the common ad dependencies into the freshly created ad.
        // These five injections mirror the trailing arguments given to rawBannerAdProvider in the
        // constructor: metadata, common module, lifecycle emitter, loaded emitter and common
        // dependencies.
        zzad.zza(bannerAd, com.google.android.gms.ads.nonagon.ad.common.zzm.zzf(this.adModule));
        zzad.zza(bannerAd, com.google.android.gms.ads.nonagon.ad.common.zzk.zzb(this.adModule));
        zzad.zza(bannerAd, this.adLifecycleEmitter.get());
        zzad.zza(bannerAd, this.adLoadedEventEmitter.get());
        zzad.zza(bannerAd, com.google.android.gms.ads.nonagon.ad.common.zzl.zzd(this.adModule));
        // Wraps the ad with the banner module the same way bannerAdProvider wraps
        // rawBannerAdProvider in the constructor.
        return com.google.android.gms.ads.nonagon.ad.banner.zzi.zza(this.bannerAdModule, bannerAd);
    }

    /**
     * Returns the configurator that gathers the click, listener, overlay, measurement, lifecycle
     * and unload emitters with the auto click blocker.
     */
    @Override
    public final CreativeWebViewFactory.Configurator creativeWebViewConfigurator() {
        return this.webViewConfiguratorProvider.get();
    }

    @Override
    public final MeasurementEventEmitter measurementEventEmitter() {
        return this.measurementEventEmitter.get();
    }
}
