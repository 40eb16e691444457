/*
 * A FrameLayout whose children are drawn only inside an optional rectangle in the layout's own
 * coordinates. Its background is drawn before dispatchDraw and is not clipped.
 */
package com.fennedex.challenge.plus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/********************************************************************************
 *
 * ClipLayout
 * 可裁切的FrameLayout
 *
 * 支持在dispatchdraw过程中，用矩形裁剪，排除画所有子View
 *
 ********************************************************************************/
public class ClipLayout extends FrameLayout {
    public ClipLayout(Context context) {
        this(context, null);
    }

    public ClipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Rect clipRect;
    /**
     * Allocates the Rect only once and reuses it afterwards, then invalidates so the next frame
     * uses the new bounds. Until the first call, children are not clipped.
     */
    public void setClipRect(int left, int top, int right, int bottom) {
        if (clipRect == null) {
            clipRect = new Rect();
        }
        clipRect.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore bracket the clip, so it limits only the children and not what the view
        // draws after dispatchDraw, such as its foreground.
        canvas.save();
        if (clipRect != null) {
            canvas.clipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
