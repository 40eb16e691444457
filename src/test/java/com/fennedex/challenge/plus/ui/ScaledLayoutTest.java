/*
 * Measures a ScaledFrameLayout that is given 1000 by 1600 pixels, a forced width of 1080 and
 * padding ratios of 40 and 30. It checks the measured width and the padding derived from that
 * width and from the height.
 */
package com.fennedex.challenge.plus.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.fennedex.challenge.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaledLayoutTest {
    @Test
    public void scalesPaddingAndForcedWidthAgainstDesignSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ScaledFrameLayout layout = new ScaledFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.forcedWidth, "1080")
                .addAttribute(R.attr.leftPaddingWidthRatio, "40")
                .addAttribute(R.attr.topPaddingHeightRatio, "30")
                .build());
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The asserted 900 equals 1600 * 1080 / 1920, the 1600-pixel height at a 1080 to 1920
        // proportion, rather than the 1000 pixels offered.
        assertEquals(900, layout.getMeasuredWidth());
        // Worked in integer division, the left padding is 900 * 40 / 1080 = 33 and the top padding
        // is 1600 * 30 / 1920 = 25.
        assertEquals(900 * 40 / 1080, layout.getPaddingLeft());
        assertEquals(1600 * 30 / 1920, layout.getPaddingTop());
    }
}
