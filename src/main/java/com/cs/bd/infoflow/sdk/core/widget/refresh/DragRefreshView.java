/*
 * Header shown above the list during pull-to-refresh. After inflation it binds its icon and tip
 * text and takes the icon's drawable as a frame animation. It then shows one of three load states:
 * IDLE stops the animation and hides the tip, TIP stops it and shows a release hint, and ANIM runs
 * it and shows a refreshing message.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;
import com.cs.bd.infoflow.sdk.core.widget.LoadStateView;

public class DragRefreshView extends FrameLayout implements LoadStateView {
    private ImageView iconView;
    private TextView tipView;
    private AnimationDrawable animDrawable;
    /**
     * Null until onFinishInflate sets IDLE; getState returns whichever state setState last stored.
     */
    private LoadState state;

    public DragRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public DragRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.imageView_infoFlow_drag_refresh);
        tipView = findViewById(R.id.textView_infoFlow_drag_refresh);
        // A missing drawable casts to null, so animDrawable may be null; each branch of setState
        // checks it before starting or stopping.
        animDrawable = (AnimationDrawable) iconView.getDrawable();
        DebugLog.d("DragRefreshView", "onFinishInflate-> " + animDrawable);
        // Puts the header into IDLE right after binding, since setState dereferences tipView and
        // must not run before this point.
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
            case IDLE:
                if (animDrawable != null) {
                    animDrawable.stop();
                }
                tipView.setVisibility(INVISIBLE);
                break;
            case TIP:
                if (animDrawable != null) {
                    animDrawable.stop();
                }
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.cl_infoflow_release_to_update);
                break;
            case ANIM:
                if (animDrawable != null) {
                    animDrawable.start();
                }
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.cl_infoflow_refreshing);
                break;
        }
    }
}
