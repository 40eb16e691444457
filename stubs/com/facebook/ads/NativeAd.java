// Stand-in for Facebook Audience Network's NativeAd: loads at once with a plain creative named
// after its placement; the views registered for interaction report taps as clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends LoadableAd<AdListener> {
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * A fixed title in this stub, unlike Audience Network, where the title comes from the loaded
     * ad.
     */
    public String getAdTitle() {
        return "Sponsored";
    }

    /**
     * The body is the placement id here, not the ad's own text as in Audience Network.
     */
    public String getAdBody() {
        return placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return isAdLoaded() ? new Image(Color.rgb(0xFB, 0x8C, 0x00)) : null;
    }

    public Image getAdChoicesIcon() {
        return isAdLoaded() ? new Image(Color.rgb(0x75, 0x75, 0x75)) : null;
    }

    /**
     * No network: the image is its placeholder colour.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view, List<View> views) {
        unregisterView();
        clickableViews.addAll(views);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) adListener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }
    }
}
