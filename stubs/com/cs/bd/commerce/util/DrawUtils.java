// Stand-in for the maker's commerce SDK DrawUtils (com.cs.bd.commerce.util): only the members called.
package com.cs.bd.commerce.util;

import android.content.Context;

public class DrawUtils {
    public static float sDensity = 1f;

    /** Reads the display density again, for dp conversions. */
    public static void resetDensity(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }
}
