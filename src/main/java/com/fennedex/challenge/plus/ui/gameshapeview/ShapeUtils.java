/*
 * Holds the shared color palette and the index helper used by the shape classes.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.graphics.ColorFilter;
import android.graphics.PointF;

import java.util.Random;

public class ShapeUtils {

    static final int[] colors = new int[] {
            0xffec3e3a, 0xfffbbb3b, 0xff4488ec, 0xff27a95c, 0xffffffff, 0xffd5fcff,
    };
    static final ColorFilter[] colorFilters = new ColorFilter[colors.length];
    static final PointF tmpPoint = new PointF();
    static final Random random = new Random(System.currentTimeMillis());

    static int wrapIndex(int index, int delta) {
        // Wraps into 0..3 and corrects Java's negative remainder: 3 plus 2 gives 1, and 0 minus 1
        // gives 3.
        index = (index + delta) % 4;
        return index < 0 ? index + 4 : index;
    }

}
