/*
 * Footer shown below the list during pull-to-load. After inflation it binds its icon and tip text
 * and builds a one-turn rotation. It then shows one of three load states: IDLE keeps the icon
 * still and hides the tip, TIP keeps it still and shows a release hint, and ANIM spins it and
 * shows a loading message.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.widget.LoadStateView;

public class PullLoadView extends FrameLayout implements LoadStateView {
    private ImageView iconView;
    private TextView tipView;
    private RotateAnimation rotateAnimation;
    /**
     * Null until onFinishInflate sets IDLE; setState needs iconView and tipView, so it must not
     * run before inflation finishes.
     */
    private LoadState state;

    public PullLoadView(@NonNull Context context) {
        this(context, null);
    }

    public PullLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.imageView_infoFlow_pull_load);
        tipView = findViewById(R.id.textView_infoFlow_pull_load);
        // One full counter-clockwise turn around the icon's centre each second, at linear speed. A
        // repeat count of INFINITE repeats it until clearAnimation, and fillAfter keeps the last
        // transform.
        rotateAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        // Starts the footer in IDLE, which also clears any animation on the icon.
        setState(LoadState.IDLE);
    }

    @Override
    public LoadState getState() {
        return state;
    }

    @Override
    public void setState(LoadState state) {
        this.state = state;
        switch (state) {
            case IDLE: {
                // IDLE and TIP both clear the icon's animation, so the spin stops as soon as the
                // footer leaves ANIM.
                iconView.clearAnimation();
                tipView.setVisibility(INVISIBLE);
                break;
            }
            case TIP: {
                iconView.clearAnimation();
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.cl_infoflow_release_to_load_more);
                break;
            }
            case ANIM: {
                // Setting ANIM again while already in ANIM restarts the turn from 0 degrees.
                iconView.startAnimation(rotateAnimation);
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.cl_infoflow_loading);
                break;
            }
        }
    }
}
