package com.fennedex.challenge.plus.ui.gameshapeview;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * background helper
 */
public class BackgroundHelper {
    /**
     * Set background drawable to the view object.
     * @param view the object to set background
     * @param background the background to set to
     */
    public static void setBackground(View view, Drawable background) {
        // View.setBackground exists from API 16 on. Older versions only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Helper.setBackground(view, background);
        }
        else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Keeping the API 16 call in its own class keeps older versions from resolving it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class Api16Helper {
        public static void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }
}
