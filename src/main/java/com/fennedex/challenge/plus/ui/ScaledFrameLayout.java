/*
 * A FrameLayout that, before each measure pass, lets ScaledMeasureHelper rewrite the incoming size
 * specs and set its padding from the layout attributes, then measures its children with the
 * rewritten specs.
 */
package com.fennedex.challenge.plus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/********************************************************************************
 *
 * ScaledFrameLayout
 *
 * 可等比例扭曲调整padding和边界的顶层view
 *
 ********************************************************************************/

public class ScaledFrameLayout extends FrameLayout {
    public ScaledFrameLayout(Context context) {
        this(context, null);
    }

    public ScaledFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleHelper.readAttributes(context, attrs);
    }

    /**
     * Although declared below the constructors, this initializer runs right after super(), so the
     * helper exists before readAttributes. The shorter constructors delegate, so it runs once.
     */
    ScaledMeasureHelper scaleHelper = new ScaledMeasureHelper();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        scaleHelper.applyScaling(this, widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(scaleHelper.getWidthSpec(), scaleHelper.getHeightSpec());
    }
}
