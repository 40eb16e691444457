/*
 * Shows one animated GameShape. The constructor reads the shape name, default duration and scale
 * type from XML attributes and loads the shape. onSizeChanged builds a matrix that maps the
 * shape's coordinates, with the origin at the shape centre and y pointing up, onto the view.
 * onDraw advances the shape by the time since the last frame, draws it with two paints shared by
 * all instances, and requests the next frame while a shape is loaded.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fennedex.challenge.plus.R;

public class GameShapeView extends View {

    /**
     * The scaleType attribute's integer is used directly as an index, so attribute values pick
     * entries by their position in this order.
     */
    private static final ImageView.ScaleType[] scaleTypes = new ImageView.ScaleType[]{
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE,
    };

    private static final ShapePaint strokePaint;
    private static final ShapePaint fillPaint;

    static {
        strokePaint = new ShapePaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFilterBitmap(true);
    }

    static {
        fillPaint = new ShapePaint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFilterBitmap(true);
    }

    String text;
    GameShape shape;
    Matrix matrix;
    boolean debugAxes = false;
    int defaultDuration;
    boolean shapeLoaded;
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    boolean overlappingRendering = true;
    float fitScale = 1.0f;

    public GameShapeView(Context context) {
        this(context, null);
    }

    public GameShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GameShapeView, 0, 0);

        String shapeName = "";
        // Any exception while reading attributes is swallowed, and the shape name keeps whatever
        // it last held, possibly empty.
        try {
            shapeName = (String) a.getText(R.styleable.GameShapeView_shape);
            defaultDuration = a.getInt(R.styleable.GameShapeView_duration, 0);
            int scaleTypeIndex = a.getInt(R.styleable.GameShapeView_scaleType, -1);
            if (scaleTypeIndex >= 0) {
                scaleType = scaleTypes[scaleTypeIndex];
            }
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
        loadShape(shapeName);
    }


    public void loadShape(String text) {
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            shape = ShapeLoader.loadShape(getContext(), text);
            this.text = text;
            shapeLoaded = true;
            BackgroundHelper.setBackground(this, null);
            // Recomputes the fitting matrix for the current size; before layout the size is 0,
            // onSizeChanged returns early, and the fit happens when the view gets its size.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        } else {
            // An empty name leaves a gray placeholder and keeps onDraw from advancing time.
            setBackgroundColor(Color.GRAY);
            shapeLoaded = false;
        }

    }

    public void setScaleType(int index) {
        scaleType = scaleTypes[index];
    }

    public GameShape getShape() {
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) {
            return;
        }

        long nowTime = getDrawingTime();
        // The first frame gets a delta of 0, and a gap over 100 ms is replaced by 16 ms so the
        // animation does not jump.
        if (lastDrawTime <= 0) {
            lastDrawTime = nowTime;
        }
        long delta = nowTime - lastDrawTime;
        lastDrawTime = nowTime;
        if (delta > 100) {
            delta = 16;
        }

        int save = canvas.save();

        if (matrix != null) {
            canvas.concat(matrix);
        } else {
            // Without a matrix, the shape origin sits at the view centre at scale 1.
            canvas.translate(getWidth() >> 1, getHeight() >> 1);
        }

        if (debugAxes) {
            canvas.drawLine(-1000f, 0f, 1000f, 0f, strokePaint);
            canvas.drawLine(0f, -1000f, 0f, 1000f, strokePaint);
        }

        // Flips y so shape coordinates point up; GameShape.drawSelf flips back locally for paths
        // and drawables.
        canvas.scale(1f, -1f);

        if (shapeLoaded) {
            // With nothing loaded, update(0) recomputes the transforms without moving time
            // forward.
            shape.update(delta);
            invalidate();
        } else {
            shape.update(0);
        }

        shape.draw(canvas, strokePaint, fillPaint);

        canvas.restoreToCount(save);
    }
    long lastDrawTime;

    public long getAnimationDuration() {
        // Falls back to the duration attribute when the shape reports 0 or less.
        if (shape != null && shape.getDuration() > 0) {
            return shape.getDuration();
        } else {
            return defaultDuration;
        }
    }

    public void setMatrix(Matrix input) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Switching to MATRIX makes onSizeChanged keep this matrix. Matrix.set copies the input,
        // so later changes to it have no effect.
        scaleType = ImageView.ScaleType.MATRIX;
        matrix.set(input);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (shape == null || w == 0 || h == 0) {
            return;
        }
        RectF bounds = shape.getBounds();
        if (bounds == null || bounds.isEmpty()) {
            return;
        }

        if (matrix == null) {
            matrix = new Matrix();
        }

        switch (scaleType) {
            default:
                // Scale types other than MATRIX, FIT_CENTER and FIT_START throw here, including
                // FIT_XY and CENTER from the table above.
                throw new UnsupportedOperationException("scaleType=" + scaleType + " is not supported now.");

            case MATRIX:
                break;

            case FIT_CENTER: {
                // Fits the bound farthest from the origin on each axis into half the view, keeping
                // the origin centred; w=400, h=300 with bounds -50..100 by -30..60 gives
                // min(200/100, 150/60) = 2.
                float scale = (float) (w / 2) / Math.max(Math.abs(bounds.left), Math.abs(bounds.right));
                scale = Math.min(scale, (float) (h / 2) / Math.max(Math.abs(bounds.top), Math.abs(bounds.bottom)));

                fitScale = scale;
                matrix.setTranslate(w / 2, h / 2);
                matrix.preScale(scale, scale);
                break;
            }

            case FIT_START: {
                // Puts the top-left of the bounds, after onDraw's y flip, at the view origin. For
                // example, a 300x200 view with 150x50 bounds gives min(2, 4) = 2.
                float scale = Math.min(w / bounds.width(), h / bounds.height());

                fitScale = scale;
                matrix.setScale(scale, scale);
                matrix.preTranslate(-bounds.left, bounds.bottom);
                break;
            }
        }

    }

    public void setOverlappingRendering(boolean overlapping) {
        overlappingRendering = overlapping;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return overlappingRendering;
    }

    public float getFitScale() {
        return fitScale;
    }
}
