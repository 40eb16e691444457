package com.fennedex.challenge.plus.ui.gameshapeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.fennedex.challenge.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShapeViewTest {
    @Test
    public void loadsTheShapeAssetNamedByItsAttributeAnimatesAndDrawsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GameShapeView view = new GameShapeView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape, "shapes/spinner.json").build());
        view.layout(0, 0, 200, 200);
        assertEquals(1000, view.getAnimationDuration());
        assertEquals(2f, view.getFitScale(), 0.001f);

        view.getShape().update(250);
        assertEquals(90f, view.getShape().children[1].rotation, 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(0xff4488ec, bitmap.getPixel(160, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
    }

    @Test
    public void parsesSvgDataAndShapeSpecs() {
        assertBounds(-5, -5, 5, 5, PathParser.parse("circle: 0 0 5"));
        assertBounds(0, 0, 10, 5, PathParser.parse("arc: 5 5 5 180 360"));
        assertBounds(1, 2, 3, 4, PathParser.parse("line: 1 2 3 4"));
        assertBounds(0, 0, 4, 3, PathParser.parse("polygon: 0 0 4 0 0 3"));
        assertBounds(1, 2, 3, 4, PathParser.parse("rect: 1 2 3 4"));
        assertBounds(0, -5, 10, 10, PathParser.parse("M0,0 L10-5 l0,15z"));
    }

    private static void assertBounds(float l, float t, float r, float b, Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(l, t, r, b).toShortString(), bounds.toShortString());
    }
}
