package com.cs.bd.infoflow.sdk.core.widget;

import android.animation.Animator;

/**
 * Animator.AnimatorListener whose methods do nothing, so users override only what they need.
 */
public class AnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
