/*
 * Interpolates keyframe arrays laid out as rows of stride floats, each row a key time followed by
 * its values. interpolateFrames finds the two rows around the input time. It then either blends
 * them linearly at tension 1, or builds Bézier control points from the neighbouring rows, solves
 * for the curve parameter with findParameter and evaluates each value. Results go into static
 * scratch objects shared by all instances, so each result holds only until the next call.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.graphics.PointF;

public class SplineInterpolator extends BezierInterpolator {

    private float[] frames;
    private int frameStride;
    private float tension;

    public SplineInterpolator(float... values) {
        setFrames(values, 2);
    }

    public void setFrames(float[] values, int stride) {
        frames = values;
        frameStride = stride;
    }

    // 取值 >= 1 时按线性插值，否则按贝塞尔曲线插值
    public void setTension(float tension) {
        this.tension = Math.max(0f, Math.min(tension, 1f));
    }

    @Override
    public float getInterpolation(float input) {
        if (frames == null || frameStride < 2) {
            return 0f;
        }

        input = Math.max(0f, Math.min(input, 1f));

        // Maps input 0..1 onto the key times up to the last row: with rows 0,0 and 500,1, input
        // 0.5 looks up time 250.
        return interpolateValue(frames, frames[(frames.length / frameStride - 1) * frameStride] * input);
    }

    private static final PointF tmpPoint = new PointF();
    private static final float[] tmpValues = new float[2];

    /**
     * 返回第一个分量插值结果，stride 固定取 2
     */
    public float interpolateValue(float[] frames, float input) {
        interpolateFrames(frames, 2, tmpValues, input);
        return tmpValues[0];
    }

    public PointF interpolatePoint(float[] frames, float input) {
        interpolateFrames(frames, 3, tmpValues, input);
        tmpPoint.set(tmpValues[0], tmpValues[1]);
        return tmpPoint;
    }


    public void interpolateFrames(float[] frames, int stride, float[] result, float input) {
        // Null frames fall back to the array and stride given to setFrames.
        if (frames == null) {
            frames = this.frames;
            stride = frameStride;
            if (frames == null) {
                throw new IllegalArgumentException("Argument frames is null, and method setFrames is not called.");
            }
        }

        stride = Math.max(stride, 1);
        //定位当前动画进度位于哪两个关键帧之间
        int count = frames.length / stride;
        int rightIndex = 1;
        // Stops at the first row whose time exceeds the input, or at the end: times 0, 100, 300
        // with input 150 pick rows 1 and 2. With a single row, from and to are the same row.
        for (; rightIndex < count; rightIndex++) {
            if (frames[rightIndex * stride] > input) {
                break;
            }
        }
        int last = count - 1;
        int current = Math.min(rightIndex, last);
        int pre = Math.max(current - 2, 0) * stride;
        int from = Math.max(current - 1, 0) * stride;
        int to = current * stride;
        // Neighbour rows are clamped at the array ends, so the first and last segments reuse their
        // own end rows as tangent neighbours.
        int next = Math.min(current + 1, last) * stride;

        float rx0 = frames[from];
        float rx1 = frames[to];
        // t 是 [rx0, rx1] 区间的百分比位置

        float t = 0;

        if (tension >= 1) {
            if (rx1 > rx0) {
                t = (input - rx0) / (rx1 - rx0);
            }
            // Equal key times leave t at 0; t is clamped only from below, so an input past the
            // last key extends along the last segment.
            t = Math.max(t, 0f);

            for (int i = 1; i < stride; i++) {
                float ry0 = frames[from + i];
                float ry1 = frames[to + i];

                result[i - 1] = ry0 + t * (ry1 - ry0);
            }
            return ;
        }

        // Tension 0 gives a factor of 1/6, the usual Catmull-Rom to Bézier conversion; higher
        // tension shortens the tangents.
        float factor = (1 - tension) / 6;
        // 分别是贝塞尔曲线的四个控制点
        this.startX = rx0;
        this.controlX1 = rx0 + (rx1 - frames[pre]) * factor;
        this.controlX2 = rx1 - (frames[next] - rx0) * factor;
        this.endX = rx1;

        // Uses the x control-point fields just set and reuses the same t for every value column.
        float bt = findParameter(input);

        for (int i = 1; i < stride; i++) {
            float ry0 = frames[from + i];
            float ry1 = frames[to + i];
            float cy1 = ry0 + (ry1 - frames[pre + i]) * factor;
            float cy2 = ry1 - (frames[next + i] - ry0) * factor;
            float ty = cubicBezier(ry0, cy1, cy2, ry1, bt);
            result[i - 1] = ty;
        }
    }

}
