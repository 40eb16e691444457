// Stand-in for Pangle's (TT) express (template) ad: render() makes its view at the slot's size;
// showing it as interstitial puts the view in a dialog, reports shown, and closes the dialog on the
// next main-loop turn. destroy() dismisses the dialog and takes the view out of it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private NativeExpressView expressView;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        expressView = new NativeExpressView(context);
        expressView.setLayoutParams(new ViewGroup.LayoutParams((int) slot.expressWidth,
                slot.expressHeight > 0 ? (int) slot.expressHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.show();
        if (listener != null) {
            listener.onAdShow(expressView, 1);
        }
        new Handler(Looper.getMainLooper()).post(dialog::dismiss);
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
            ViewGroup parent = (ViewGroup) expressView.getParent();
            if (parent != null) {
                parent.removeView(expressView);
            }
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);
    }
}
