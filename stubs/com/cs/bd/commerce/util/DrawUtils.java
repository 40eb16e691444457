// Stand-in for the CS commerce utility library's DrawUtils: screen density and size from the display metrics.
package com.cs.bd.commerce.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DrawUtils {
    private static float sDensity = 1f;
    private static int sRealWidth;

    public static void resetDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sRealWidth = metrics.widthPixels;
    }

    public static int dip2px(float dip) {
        return (int) (dip * sDensity + 0.5f);
    }

    public static int getRealWidth() {
        return sRealWidth;
    }
}
