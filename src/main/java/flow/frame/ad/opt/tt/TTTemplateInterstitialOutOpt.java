/*
 * Loads TT express interstitial ads and shows them as dialogs over an Activity. Each load builds
 * an AdSlot sized to the screen width, passes it with slotBuilderHolder to AdSlotBuilderApplier,
 * and loads into a fresh TTTemplateInterstitialLinker bound to the request. An ad may be a single
 * TTNativeExpressAd or a List of them. attachLabels tags the item as a dialog and renders the
 * first ad. showAd detaches the ad's express view, shows the ad, then reaches its Dialog by
 * reflection so that dismissal is reported as the ad closing. destroyAd destroys every express ad
 * held.
 */
package flow.frame.ad.opt.tt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOptLoader;
import flow.frame.ad.opt.AdOptimizer;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;
import flow.frame.loader.AdLoadContext.AdLoaderBuilder;
import flow.frame.util.Logger;
import flow.frame.util.function.AdSlotBuilderApplier;
import flow.frame.util.function.AdSlotBuilderHolder;

import java.lang.reflect.Field;

/**
 * 穿山甲模板插屏广告优化器
 */
public class TTTemplateInterstitialOutOpt extends AdOptimizer {

    /**
     * Handed to AdSlotBuilderApplier with each new slot builder before the slot is built.
     */
    private AdSlotBuilderHolder<AdSlot.Builder> slotBuilderHolder;

    private static final AdConfig config = new AdConfig(64, 2);

    public TTTemplateInterstitialOutOpt() {
        super("TTTemplateInterstitialOutOpt", config);
    }

    @Override
    public boolean matchesAd(Object o) {
        // True for a single express ad, or for a List whose first element is one; the other list
        // elements are not checked.
        return TTExpressAdUtils.toExpressAd(o) != null;
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTInteractionAd.class};
    }

    @Override
    public void loadOut(AdRequester requester, AdLoaderBuilder builder) {
        builder.addConfig(config);
        builder.setOutLoader(config, new AdOptLoader() {

            @Override
            public void load(Context context, AdLoadRequest request, AdLoadParams params) {

                // The requested width is the screen width in dp and the height is 0. For
                // example, a 1080-pixel-wide screen at density 3 asks for 360 x 0.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                LogUtils.d("TTTemplateInterstitialOutOpt", "loadOutAd: metrics.widthPixels = " + metrics.widthPixels);
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(params.getPlacementId())
                        //期望模板广告view的size
                        .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0)
                        .setAdCount(1)
                        .setImageAcceptedSize(640, 320)
                        .setSupportDeepLink(true);
                // Runs after all the fixed settings and before build, so it sees the builder fully
                // set up.
                AdSlotBuilderApplier.apply(slotBuilderHolder, slotBuilder);
                AdSlot adSlot = slotBuilder.build();
                TTTemplateInterstitialLinker adLinker = new TTTemplateInterstitialLinker();
                // No ad object exists before the load, so the linker is bound with null and only
                // the request.
                adLinker.bind(null, request);
                TTAdSdk.getAdManager().createAdNative(context)
                        .loadInteractionExpressAd(adSlot, adLinker);
            }
        });
    }

    @Override
    public void attachLabels(AdRequester requester, AdRequestItem requestItem) {
        super.attachLabels(requester, requestItem);
        requestItem.putLabel("ad_label.is_dialog", true);
        // Rendering happens at labelling time, before showAd. Precondition: requestItem.ad must
        // hold an express ad, or toExpressAd returns null and render fails.
        TTExpressAdUtils.toExpressAd(requestItem.ad).render();
    }

    @Override
    public void showAd(AdRequester requester, final Activity activity, Context context, Object ad) {
        final TTNativeExpressAd adObj = TTExpressAdUtils.toExpressAd(ad);
        // 将广告自带的NativeExpressView从其父布局中移除
        removeExpressView(adObj);
        adObj.showInteractionExpressAd(activity);
        final Dialog dialog = findDialog(adObj);
        if (dialog != null) {
            // setOnDismissListener replaces any dismiss listener already on the dialog. When no
            // Dialog field is found, no close is reported from here.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requester.onAdClosed(adObj);
                }
            });
        }
    }

    @Override
    public void destroyAd(AdRequester requester, Object ad) {
        super.destroyAd(requester, ad);
        TTExpressAdUtils.destroyAll(ad);
    }

    private Dialog findDialog(TTNativeExpressAd adObj) {
        // getDeclaredFields sees only the fields declared by the ad's runtime class itself, not
        // inherited ones.
        Field[] fields = adObj.getClass().getDeclaredFields();
        Field field;
        for (int i = 0, count = fields.length; i < count; i++) {
            // The first field typed Dialog or a subclass decides the result: its value, possibly
            // null, is returned. On IllegalAccessException the loop stops and null is returned.
            if (Dialog.class.isAssignableFrom((field = fields[i]).getType())) {
                Logger.i("TTTemplateInterstitialOutOpt", "close: 检测到 Dialog 对象");
                try {
                    field.setAccessible(true);
                    return (Dialog) field.get(adObj);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    private void removeExpressView(TTNativeExpressAd adObj) {
        NativeExpressView expressView;
        // Unlike findDialog, this loop handles every NativeExpressView field, not only the first.
        for (Field field : adObj.getClass().getDeclaredFields()) {
            if (NativeExpressView.class.isAssignableFrom(field.getType())) {
                Logger.i("TTTemplateInterstitialOutOpt", "reflectRemoveView: 检测到NativeExpressView");
                try {
                    field.setAccessible(true);
                    expressView = (NativeExpressView) field.get(adObj);
                    // An Android view can have only one parent, so a view still attached somewhere
                    // is removed before the ad is shown.
                    ViewGroup parent = (ViewGroup) expressView.getParent();
                    if (parent != null) {
                        Logger.i("TTTemplateInterstitialOutOpt", "reflectRemoveView: NativeExpressView存在父布局，现从父布局中移除");
                        parent.removeView(expressView);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
