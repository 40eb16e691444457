/*
 * Scales a view's size and padding against a design canvas that is 1080 by 1920 unless set in the
 * ScaledMeasure attributes. readAttributes must run first to load the design size, forced sizes
 * and per-side padding ratios. On each measure pass, applyScaling may rewrite either spec and sets
 * the padding, and the getters return the specs it stored for the caller's super.onMeasure.
 */
package com.fennedex.challenge.plus.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.fennedex.challenge.plus.R;

public class ScaledMeasureHelper {
    int lastWidthSpec;
    int lastHeightSpec;

    int forcedWidth;
    int forcedHeight;
    int designWidth;
    int designHeight;

    int leftPaddingWidthRatio;
    int topPaddingWidthRatio;
    int rightPaddingWidthRatio;
    int bottomPaddingWidthRatio;
    int leftPaddingHeightRatio;
    int topPaddingHeightRatio;
    int rightPaddingHeightRatio;
    int bottomPaddingHeightRatio;

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaledMeasure, 0, 0);
        try {
            // designWidth and designHeight must be non-zero, because applyScaling divides by them.
            designWidth = a.getInt(R.styleable.ScaledMeasure_designWidth, 1080);
            designHeight = a.getInt(R.styleable.ScaledMeasure_designHeight, 1920);

            leftPaddingWidthRatio = a.getInt(R.styleable.ScaledMeasure_leftPaddingWidthRatio, 0);
            topPaddingWidthRatio = a.getInt(R.styleable.ScaledMeasure_topPaddingWidthRatio, 0);
            rightPaddingWidthRatio = a.getInt(R.styleable.ScaledMeasure_rightPaddingWidthRatio, 0);
            bottomPaddingWidthRatio = a.getInt(R.styleable.ScaledMeasure_bottomPaddingWidthRatio, 0);
            forcedWidth = a.getInt(R.styleable.ScaledMeasure_forcedWidth, 0);

            leftPaddingHeightRatio = a.getInt(R.styleable.ScaledMeasure_leftPaddingHeightRatio, 0);
            topPaddingHeightRatio = a.getInt(R.styleable.ScaledMeasure_topPaddingHeightRatio, 0);
            rightPaddingHeightRatio = a.getInt(R.styleable.ScaledMeasure_rightPaddingHeightRatio, 0);
            bottomPaddingHeightRatio = a.getInt(R.styleable.ScaledMeasure_bottomPaddingHeightRatio, 0);
            forcedHeight = a.getInt(R.styleable.ScaledMeasure_forcedHeight, 0);
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
    }

    public void applyScaling(View view, int widthMeasureSpec, int heightMeasureSpec) {
        // All work is skipped when both specs equal the stored ones, and the old padding stays.
        // The stored specs are the rewritten ones, so when forcing changes a spec, the next
        // incoming spec differs and the work repeats.
        if (lastWidthSpec != widthMeasureSpec || lastHeightSpec != heightMeasureSpec) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            int h = View.MeasureSpec.getSize(heightMeasureSpec);

            // The forced width comes from the height. With h 2400, forcedWidth 1080 and
            // designHeight 1920, w = 2400*1080/1920 = 1350, and the original mode is kept.
            if (forcedWidth > 0) {
                w = (h * forcedWidth) / designHeight;
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.getMode(widthMeasureSpec));
            }
            // Runs after the width step, so when both sizes are forced the height follows the
            // already forced width.
            if (forcedHeight > 0) {
                h = (w * forcedHeight) / designWidth;
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.getMode(heightMeasureSpec));
            }

            // Each side takes the larger of its width-based and height-based padding, with integer
            // division. w 1080 with ratio 40 over 1080 gives 40, h 2400 with ratio 30 over 1920
            // gives 37, so 40 is used.
            int lp = Math.max(w * leftPaddingWidthRatio / designWidth, h * leftPaddingHeightRatio / designHeight);
            int rp = Math.max(w * rightPaddingWidthRatio / designWidth, h * rightPaddingHeightRatio / designHeight);
            int tp = Math.max(h * topPaddingHeightRatio / designHeight, w * topPaddingWidthRatio / designWidth);
            int bp = Math.max(h * bottomPaddingHeightRatio / designHeight, w * bottomPaddingWidthRatio / designWidth);
            view.setPadding(lp, tp, rp, bp);
        }
        // Stored even when unchanged, for the getters and for the next comparison.
        lastWidthSpec = widthMeasureSpec;
        lastHeightSpec = heightMeasureSpec;
    }

    public int getWidthSpec() {
        return lastWidthSpec;
    }

    public int getHeightSpec() {
        return lastHeightSpec;
    }
}
