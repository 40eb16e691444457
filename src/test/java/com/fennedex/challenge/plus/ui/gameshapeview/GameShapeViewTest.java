/*
 * Exercises GameShapeView and its helpers. A view built with the shape attribute loads
 * shapes/spinner.json through ShapeLoader; after layout it reports a duration and a fit scale,
 * advances its shape tree with update and draws it. PathParser turns both "name: numbers" shape
 * specs and SVG path data into android Path objects, which are checked only through their bounds.
 * Another test maps the shape's bounds through the view's matrix. The last test uses a JSON node
 * holding only a ref key and expects the referenced asset's duration.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.fennedex.challenge.plus.R;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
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

        // Updating by 250 ms is a quarter of the asserted 1000 ms duration, and child 1 is
        // expected at 90 degrees, a quarter turn, within half a degree.
        view.getShape().update(250);
        assertEquals(90f, view.getShape().children[1].rotation, 0.5f);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // (160, 100) must carry the asset's fill color as opaque ARGB, while the corner pixel (5,
        // 5) stays unpainted.
        assertEquals(0xff4488ec, bitmap.getPixel(160, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
    }

    @Test
    public void parsesSvgDataAndShapeSpecs() {
        // A circle centered at (0, 0) with radius 5 spans -5 to 5 on both axes. The arc's bounds
        // (0, 0, 10, 5) are the upper half of a radius-5 circle about (5, 5).
        assertBounds(-5, -5, 5, 5, PathParser.parse("circle: 0 0 5"));
        assertBounds(0, 0, 10, 5, PathParser.parse("arc: 5 5 5 180 360"));
        assertBounds(1, 2, 3, 4, PathParser.parse("line: 1 2 3 4"));
        assertBounds(0, 0, 4, 3, PathParser.parse("polygon: 0 0 4 0 0 3"));
        assertBounds(1, 2, 3, 4, PathParser.parse("rect: 1 2 3 4"));
        // Commas, spaces and a leading minus all separate numbers. The relative l0,15 moves from
        // (10, -5) to (10, 10), which gives bounds of 0 to 10 across and -5 to 10 down.
        assertBounds(0, -5, 10, 10, PathParser.parse("M0,0 L10-5 l0,15z"));
    }

    @Test
    public void fitStartPlacesTheFlippedShapeInTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GameShapeView view = new GameShapeView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape, "shapes/spinner.json").build());
        // With scale type 2, and bounds of 0 to 100 set before layout, the matrix must map the
        // flipped rectangle exactly onto the 200 by 200 view: a scale of 2 with no offset.
        view.setScaleType(2);
        view.getShape().getBounds().set(0, 0, 100, 100);
        view.layout(0, 0, 200, 200);
        // onDraw flips y after the matrix, so shape y 0..100 is drawn at -100..0 before it.
        RectF drawn = new RectF(0, -100, 100, 0);
        view.matrix.mapRect(drawn);
        assertEquals(new RectF(0, 0, 200, 200), drawn);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refNodeKeepsTheReferencedDuration() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The spinner is loaded once through the normal path before its name is used as the target
        // of a ref.
        ShapeLoader.loadShape(activity, "shapes/spinner.json");
        Field cache = ShapeLoader.class.getDeclaredField("sJsonCache");
        cache.setAccessible(true);
        ((Map<String, JSONObject>) cache.get(null)).put("ref.json", new JSONObject("{ref: 'shapes/spinner.json'}"));
        assertEquals(1000, ShapeLoader.loadShape(activity, "ref.json").getDuration());
    }

    @Test
    public void followsSvgCurrentPointAndControlPointRules() {
        // After z the current point is the subpath start.
        assertBounds(0, -5, 10, 10, PathParser.parse("M0 0 L10 0 L10 10 z l0 -5"));
        // A second T reflects the first T's reflected control (25,5), not (30,0).
        assertBounds(0, -5, 25, 5, PathParser.parse("M0 0 Q5 5 10 0 T20 0 T25 0"));
        // S and T after a line take the current point as their first control.
        assertBounds(0, 0, 20, 10, PathParser.parse("M0 0 L10 10 S20 10 20 0"));
        // Here there is no earlier Q or T control to reflect. The control is therefore (10, 10),
        // the current point, and the curve stays within x 0 to 20 and y 0 to 10.
        assertBounds(0, 0, 20, 10, PathParser.parse("M0 0 L10 10 T20 0"));
        // Pairs after M are lines.
        assertEquals(20, new PathMeasure(PathParser.parse("M0 0 10 0 10 10"), false).getLength(), 0.01f);
    }

    private static void assertBounds(float l, float t, float r, float b, Path path) {
        RectF bounds = new RectF();
        // Path.computeBounds covers the control points, not only the drawn curve, so the curve
        // bounds above reach their controls. For example, Q5 5 gives the bottom edge of 5 and the
        // reflected control (15, -5) gives the top edge of -5.
        path.computeBounds(bounds, true);
        assertEquals(new RectF(l, t, r, b).toShortString(), bounds.toShortString());
    }
}
