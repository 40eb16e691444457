/*
 * Maps an x value onto a cubic Bézier curve. findParameter solves x(t) = input for the curve
 * parameter t, first with Newton steps and then with bisection, and cubicBezier evaluates one
 * coordinate at that t. A subclass sets the x control-point fields before calling findParameter.
 * sampleCurveX stores the polynomial coefficients that sampleCurveDerivative then reads.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.view.animation.Interpolator;

class BezierInterpolator implements Interpolator {

    protected float startX, controlX1, controlX2, endX;
    protected float controlY1, controlY2;

    /*
     *  x(t) = startX * (-t^3 + 3t^2 - 3t + 1)  // P0
     *       + 3 * controlX1 * (t^3 - 2t^2 + t)    // P1
     *       + 3 * controlX2 * (-t^3 + t^2)        // P2
     *       + endX * t^3                          // P3
     */

    protected float constantCoeff, linearCoeff, quadraticCoeff, cubicCoeff;


    protected BezierInterpolator() {
    }

    public float getInterpolation(float input) {
        float t = findParameter(input);
        return cubicBezier(0, controlY1, controlY2, 1, t);
    }

    protected float findParameter(float totalTime) {
        //totalTime x坐标归一化
        float parameter = (Math.abs(this.endX - this.startX) > 0.001f) ? (totalTime - this.startX)
                / (this.endX - this.startX) : 0f;

        // A normalized position at or outside 0..1 is returned unchanged, because the curve's end
        // points fix t there; a span under 0.001 makes it 0.
        if (parameter <= 0f || parameter >= 1f) {
            return parameter;
        }

        // 先用牛顿迭代法求解参数t
        float t = parameter;
        // Newton's method runs for at most 7 steps, starting from the normalized x and stopping
        // once x(t) is within 0.001 of the input; a slope near zero ends it, since dividing by the
        // slope would overshoot.
        for (int i = 0; i < 7; i++) {
            float offset = this.sampleCurveX(t) - totalTime;
            if (Math.abs(offset) < 0.001f) {
                return t;
            }
            float derivative = this.sampleCurveDerivative(t);
            if (Math.abs(derivative) < 0.001f) {
                break;
            }
            t -= offset / derivative;
        }

        // 上面的寻找没有找到，使用二分法来寻找
        float lower = 0f;
        float upper = 1f;
        int iteration = 0;
        // Bisection over 0..1 runs for at most 14 halvings and assumes x(t) rises with t; t ends
        // as the last midpoint even if the tolerance was not met.
        while (iteration < 14) {
            t = (lower + upper) / 2f;
            float x = this.sampleCurveX(t);
            float offset = x - totalTime;
            if (Math.abs(offset) < 0.001f) {
                break;
            }
            if (offset < 0f) {
                lower = t;
            } else {
                upper = t;
            }

            iteration++;
        }

        return t;
    }

    private float sampleCurveX(float t) {
        this.constantCoeff = this.startX;
        this.linearCoeff = 3f * (this.controlX1 - this.constantCoeff);
        this.quadraticCoeff = 3f * (this.controlX2 - this.controlX1) - this.linearCoeff;
        this.cubicCoeff = (this.endX - this.startX) - this.quadraticCoeff - this.linearCoeff;
        return ((this.cubicCoeff * t + this.quadraticCoeff) * t + this.linearCoeff) * t
                + this.constantCoeff;
    }

    /**
     * Reads the coefficients left by the latest sampleCurveX call, so that call must come first,
     * for the same curve.
     */
    private float sampleCurveDerivative(float t) {
        return (3.0f * this.cubicCoeff * t + 2f * this.quadraticCoeff) * t + this.linearCoeff;
    }


    /**
     * Power-basis form of the cubic: p0=0, p1=0, p2=1, p3=1 gives p=0, q=3, g=-2, and t=0.5
     * returns 0.5.
     */
    public static float cubicBezier(float p0, float p1, float p2, float p3, float t) {
        // 0 <= t <= 1
        float p = 3 * (p1 - p0);
        float q = 3 * (p2 - p1) - p;
        float g = (p3 - p0) - q - p;
        return ((g * t + q) * t + p) * t + p0;
    }

}
