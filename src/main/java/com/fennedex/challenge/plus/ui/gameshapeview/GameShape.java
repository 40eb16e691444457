/*
 * Models one node of an animated shape tree. advance turns accumulated time into this frame's
 * translation, rotation, alpha, scale and offset by looping keyframe arrays through one
 * interpolator, then recurses into the children. draw reads only what the last advance computed:
 * it applies those values to the canvas, multiplies alpha into the paints, draws the node's path,
 * rounded rectangle or drawables, and recurses. Path drawing can go through an alpha-only bitmap
 * kept in a shared map under cacheKey.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GameShape {
    static final RectF tmpRectA = new RectF();
    static final RectF tmpRectB = new RectF();
    static boolean debugDraw;
    /**
     * Shared by every shape, so each use first sets its tension from the matching ease value.
     */
    static SplineInterpolator interpolator = new SplineInterpolator();
    /**
     * Running pixel total of all bitmaps that renderCachedBitmap has created, across all shapes.
     */
    static int cachedBitmapArea = 0;
    float[] shakeFrames;
    boolean cached;
    float timeOffset;
    long positionDuration;
    float[] positionFrames;
    float positionEase;
    long rotationDuration;
    float[] rotationFrames;
    float rotationEase;
    long alphaDuration;
    float[] alphaFrames;
    float alphaEase;
    long scaleDuration;
    float[] scaleFrames;
    float[] scalePointFrames;
    float scaleEase;
    long offsetDuration;
    float[] offsetFrames;
    float offsetEase;
    int colorIndex;
    GameShape[] children;
    Path path;
    RectF pathBounds;
    String cacheKey;
    float strokeWidth;
    float[] strokeWidthFrames;
    Drawable backDrawable;
    Drawable frontDrawable;
    long elapsedTime;
    HashMap<String, Bitmap> bitmapCache;
    WeakReference<Bitmap> cachedBitmapRef;
    long duration;
    int layer;
    float translateX;
    float translateY;
    float rotation;
    float baseX;
    float baseY;
    float baseRotation;
    float rotationPivotX;
    float rotationPivotY;
    boolean flipX;
    float scalePivotX;
    float scalePivotY;
    boolean hidden;
    float baseScaleX = 1.0F;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    float baseAlpha = 1.0F;
    float alpha = 1.0F;
    float offsetX;
    float offsetY;
    boolean hasRoundRect;
    float uniformScale = 1.0F;
    int backAlpha = 255;
    int frontAlpha = 255;
    float timeScale = 1.0F;
    RectF bounds = new RectF();
    RectF extraBounds = new RectF();
    float cacheScale = 1.0F;

    GameShape() {
    }

    void rotateColor(int count) {
        colorIndex = ShapeUtils.wrapIndex(colorIndex, count);
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].rotateColor(count);
            }
        }

    }


    public void update(long delta) {
        advance(delta, 0.0F);
    }

    protected void advance(long delta, float extraTime) {
        elapsedTime += delta;
        // Children receive extraTime plus this node's timeOffset, so a parent's offset also shifts
        // the timing of its whole subtree.
        float time = extraTime + timeOffset + elapsedTime * timeScale;


        translateX = baseX;
        translateY = baseY;
        if (positionDuration != 0L) {
            // The modulo loops each track: positionDuration 1000 and time 2500 give progress 500,
            // in the same units as the key times. An ease of 0 gives tension 1, which interpolates
            // linearly.
            float linearProgress = time % positionDuration;
            float tension = 1.0F - positionEase;
            interpolator.setTension(tension);
            // The returned point is a shared object that the next interpolatePoint call
            // overwrites, so its fields are copied at once.
            PointF point = interpolator.interpolatePoint(positionFrames, linearProgress);
            translateX += point.x;
            translateY += point.y;
        }
        rotation = baseRotation;
        if (rotationDuration != 0L) {
            float linearProgress = time % rotationDuration;
            float tension = 1.0F - rotationEase;
            interpolator.setTension(tension);
            rotation += interpolator.interpolateValue(rotationFrames, linearProgress);
        }
        alpha = baseAlpha;
        if (alphaDuration != 0L) {
            float linearProgress = time % alphaDuration;
            float tension = 1f - alphaEase;
            interpolator.setTension(tension);
            alpha = alpha * interpolator.interpolateValue(alphaFrames, linearProgress);
        }
        scaleX = baseScaleX;
        // Both axes start from baseScaleX; a scalePointFrames track scales them separately,
        // otherwise one value scales both.
        scaleY = baseScaleX;
        if (scaleDuration != 0L) {
            float linearProgress = time % scaleDuration;
            float tension = 1f - scaleEase;
            interpolator.setTension(tension);
            if (scalePointFrames != null) {
                PointF point = interpolator.interpolatePoint(scalePointFrames, linearProgress);
                scaleX = scaleX * point.x;
                scaleY = scaleY * point.y;
            } else {
                scaleX = scaleY = scaleX * interpolator.interpolateValue(scaleFrames, linearProgress);
            }
        }
        // Unlike the other tracks, the offsets are not reset when there is no offset animation, so
        // they keep their previous values.
        if (offsetDuration != 0L) {
            float linearProgress = time % offsetDuration;
            float tension = 1f - offsetEase;
            interpolator.setTension(tension);
            PointF point = interpolator.interpolatePoint(offsetFrames, linearProgress);
            offsetX = point.x;
            offsetY = point.y;
        }

        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].advance(delta, extraTime + timeOffset);
            }
        }
    }


    @SuppressLint("WrongCall")
    public void draw(Canvas canvas, ShapePaint strokePaint, ShapePaint fillPaint) {
        if (hidden) {
            return;
        }

        // Canvas order: move to the translation, mirror horizontally, rotate about the rotation
        // pivot, then scale about the scale pivot. Everything below, children included, draws in
        // that space.
        int save = canvas.save();

        canvas.translate(translateX, translateY);
        if (flipX)
            canvas.scale(-1f, 1f);
        if (rotation != 0f) {
            canvas.rotate(rotation, rotationPivotX, rotationPivotY);
        }
        if (scaleX != 1f || scaleY != 1f) {
            canvas.scale(scaleX, scaleY, scalePivotX, scalePivotY);
        }

        int oldStrokeAlpha = -1;
        int oldFillAlpha = -1;
        // Negative alpha counts as 0. The paints' global alpha is multiplied, not replaced, so
        // nesting compounds: with paints at 255, a parent at 0.5 gives 128 and a child at 0.5 then
        // gives 64.
        float alpha = Math.max(this.alpha, 0f);
        if (alpha != 1f) {
            oldStrokeAlpha = strokePaint.getGlobalAlpha();
            oldFillAlpha = fillPaint.getGlobalAlpha();
            strokePaint.setGlobalAlpha(Math.round(oldStrokeAlpha * alpha));
            fillPaint.setGlobalAlpha(Math.round(oldFillAlpha * alpha));
        }


        drawSelf(canvas, strokePaint, fillPaint);


        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].draw(canvas, strokePaint, fillPaint);
            }
        }

        // Restoring the saved alphas after the children stops this node's fade from reaching its
        // siblings.
        if (alpha != 1f) {
            strokePaint.setGlobalAlpha(oldStrokeAlpha);
            fillPaint.setGlobalAlpha(oldFillAlpha);
        }

        canvas.restoreToCount(save);

    }


    Bitmap renderCachedBitmap(ShapePaint paint) {
        // Returning null here makes drawSelf draw the path directly.
        if (bitmapCache == null || cacheKey == null) {
            return null;
        }
        if (pathBounds == null) {
            pathBounds = new RectF();
            path.computeBounds(pathBounds, false);
            // The bounds are computed once and padded by half the stroke plus 2 so a stroke is not
            // clipped; a stroke width of 4 pads each side by 4.
            float extra = strokeWidth / 2f + 2f;
            pathBounds.inset(-extra, -extra);
        }
        // Once a weak reference exists, only it is checked, so a collected bitmap is rendered
        // again and replaces the map entry.
        Bitmap bitmap = cachedBitmapRef != null ? cachedBitmapRef.get() : bitmapCache.get(cacheKey);
        if (bitmap == null) {
            int width = (int) Math.ceil(pathBounds.width() * cacheScale);
            int height = (int) Math.ceil(pathBounds.height() * cacheScale);
            try {
                // ALPHA_8 keeps only coverage, so the color comes from the paint used when the
                // bitmap is drawn; running out of memory returns null, and the path is then drawn
                // directly.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            } catch (OutOfMemoryError e) {
                return null;
            }
            paint.setIndexedColor(colorIndex, false);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(cacheScale, cacheScale);
            // The scale and translation map the padded bounds onto pixel 0,0 at cacheScale;
            // drawSelf applies the inverse.
            canvas.translate(-pathBounds.left, -pathBounds.top);
            canvas.drawPath(path, paint);
            bitmapCache.put(cacheKey, bitmap);
            cachedBitmapRef = new WeakReference<>(bitmap);
            cachedBitmapArea += width * height;
        }
        return bitmap;
    }


    void drawSelf(Canvas canvas, ShapePaint strokePaint, ShapePaint fillPaint) {
        if (path != null && alpha > 0f) {
            ShapePaint paint = strokePaint;
            if (strokeWidth > 0f) {
                strokePaint.setStrokeWidth(strokeWidth);
            } else {
                paint = fillPaint;
            }
            // Rendering the cache sets the color without alpha scaling, so the indexed color is
            // set again afterwards with the global alpha applied.
            Bitmap bitmap = renderCachedBitmap(paint);
            paint.setIndexedColor(colorIndex, true);
            // Undoes the y-up flip from GameShapeView.onDraw, so paths and bitmaps are drawn with
            // y pointing down.
            canvas.save();
            // 翻转 y 轴后再绘制
            canvas.scale(1f, -1f);
            if (bitmap == null) {
                canvas.drawPath(path, paint);
            } else {
                // Places the bitmap at the padded bounds and shrinks it by cacheScale, reversing
                // the mapping used when it was rendered.
                canvas.translate(pathBounds.left, pathBounds.top);
                canvas.scale(1f / cacheScale, 1f / cacheScale);
                canvas.drawBitmap(bitmap, 0f, 0f, paint);
            }
            canvas.restore();
        }

        if (hasRoundRect) {
            // offsetX and offsetY are the full width and height of a rectangle centred on the
            // origin, with a radius of half the shorter side; 40 by 20 gives -20..20 by -10..10
            // with radius 10.
            float halfX = offsetX * 0.5f;
            float halfY = offsetY * 0.5f;
            float radius = Math.min(halfX, halfY);
            if (alpha > 0f && radius > 0f) {
                fillPaint.setIndexedColor(colorIndex, true);
                tmpRectB.set(-halfX, -halfY, halfX, halfY);
                canvas.drawRoundRect(tmpRectB, radius, radius, fillPaint);
            }
        }
        if ((frontDrawable != null || backDrawable != null) && alpha > 0f) {
            // 翻转 y 轴后再绘制
            canvas.save();
            canvas.scale(1f, -1f);
            if (backDrawable != null) {
                // Alpha is scaled for this draw only and then set back to the stored base value,
                // so the next frame starts from that value.
                backDrawable.setAlpha(Math.round(alpha * backAlpha));
                backDrawable.draw(canvas);
                backDrawable.setAlpha(backAlpha);
            }
            if (frontDrawable != null) {
                frontDrawable.setAlpha(Math.round(alpha * frontAlpha));
                frontDrawable.draw(canvas);
                frontDrawable.setAlpha(frontAlpha);
            }
            canvas.restore();
        }

        if (debugDraw && !bounds.isEmpty()) {
            strokePaint.setColor(0x7FFFFFFF);
            strokePaint.setStrokeWidth(2);
            canvas.save();
            canvas.scale(1f, -1f);
            canvas.drawRect(bounds, strokePaint);
            canvas.restore();
        }
    }

    public RectF getBounds() {
        return bounds;
    }


    public long getDuration() {
        return duration;
    }


}
