/*
 * Paint that tracks a global alpha and takes colors by index from the shared palette. In
 * high-contrast mode, index 2 and up gives white and lower indexes give black.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class ShapePaint extends Paint {

    static final ColorFilter blackFilter = new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
    static final ColorFilter lightFilter = new PorterDuffColorFilter(0xFFFCFCFC, PorterDuff.Mode.SRC_IN);
    static final ColorFilter grayFilter = new PorterDuffColorFilter(0xFFD4D4D4, PorterDuff.Mode.SRC_IN);
    static final ColorFilter opaqueBlackFilter = new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
    static final ColorFilter dimFilter = new PorterDuffColorFilter(0xFF5A5A5A, PorterDuff.Mode.SRC_IN);

    private boolean highContrast;
    private int globalAlpha = 255;


    /**
     * Also sets the paint's own alpha; a later setColor replaces it, which is why setIndexedColor
     * can scale it back in.
     */
    public void setGlobalAlpha(int alpha) {
        globalAlpha = alpha;
        setAlpha(alpha);
    }

    public int getGlobalAlpha() {
        return globalAlpha;
    }

    public void setIndexedColor(int index, boolean scaleAlpha) {
        int color = highContrast ? (index >= 2 ? 0xFFFFFFFF : 0xFF000000) : ShapeUtils.colors[index];
        if (scaleAlpha && globalAlpha < 255) {
            // Multiplies the color's own alpha by the global alpha and keeps the RGB bits: alpha
            // 0xFF at global 128 gives 255*128/255 = 128.
            color = color & 0xFFFFFF | ((color >>> 24) * globalAlpha / 255) << 0x18;
        }
        setColor(color);
    }
}
