/*
 * The one interpolator here maps progress x in 0..1 to sin(πx): it rises to 1 at x = 0.5 and falls
 * back to 0 at x = 1.
 */
package com.fennedex.challenge.plus.miniwindows.anim;

import android.view.animation.Interpolator;

/**
 * 小窗口动画用的插值器
 */
public class Interpolators {
    /**
     * 开始按钮的呼吸效果：每个周期放大后回到原样（0 → 1 → 0）。
     */
    public static final Interpolator playBtnInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return (float) Math.sin(input * Math.PI);
        }
    };
}
