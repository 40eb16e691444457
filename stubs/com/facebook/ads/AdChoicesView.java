// Stand-in for Facebook Audience Network's AdChoicesView: the small AdChoices mark of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdChoicesView extends ImageView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdChoicesIcon(), this);
    }
}
