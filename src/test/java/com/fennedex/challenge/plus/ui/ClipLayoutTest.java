/*
 * Draws a ClipLayout into a bitmap and checks that setClipRect limits what its children paint. The
 * layout holds one red child that fills all 100 by 100 pixels, and it is clipped to the left 40
 * pixels.
 */
package com.fennedex.challenge.plus.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas really paint into the Bitmap, so getPixel returns drawn
 * colors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipLayoutTest {
    @Test
    public void clipsItsChildrenToTheSetRect() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ClipLayout layout = new ClipLayout(activity);
        View child = new View(activity);
        child.setBackgroundColor(Color.RED);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        // The clip is set after layout; the child still covers the full 100-pixel width, so any
        // transparency to the right can only come from the clip.
        layout.setClipRect(0, 0, 40, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // x = 20 lies inside the 40-pixel clip, while x = 60 lies outside it.
        assertEquals(Color.RED, bitmap.getPixel(20, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(60, 50));
    }
}
