/*
 * Frame layout that covers its content with a full-size error or loading view. Each view is built
 * once, from a factory when one is set or else from a bundled layout, then kept for reuse and
 * added only while it has no parent. hideStateViews detaches both. The default error view's button
 * calls retry, which shows the loading view and then calls onRetryComplete, which is empty here.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.util.ViewFactory;

public class RetryAbleLayout extends FrameLayout implements LoadStateHandler {

    /**
     * When non-null, each factory builds its view in place of the bundled layout.
     */
    private ViewFactory<RetryAbleLayout, View> errorViewFactory;
    private ViewFactory<RetryAbleLayout, View> loadingViewFactory;
    private View errorView;
    private View loadingView;

    public RetryAbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public RetryAbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetryAbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void retry() {
        showLoadingView();
        onRetryComplete();
    }

    public void onRetryComplete() {
    }

    @Override
    public void hideStateViews() {
        // Each view is removed from whatever parent holds it, and the references stay, so the next
        // show call re-adds the same instances.
        ViewGroup errorParent = errorView != null ? (ViewGroup) errorView.getParent() : null;
        if (errorParent != null) {
            errorParent.removeView(errorView);
        }
        ViewGroup loadingParent = loadingView != null ? (ViewGroup) loadingView.getParent() : null;
        if (loadingParent != null) {
            loadingParent.removeView(loadingView);
        }
    }

    protected View createErrorView() {
        if (errorViewFactory != null) {
            return errorViewFactory.create(this);
        } else {
            // attachToRoot is false, so only the layout params come from this layout;
            // showErrorView then adds the view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cl_infoflow_err_retry, this, false);
            view.findViewById(R.id.cl_infoflow_err_retry_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }
    }

    @Override
    public void showErrorView() {
        if (errorView == null) {
            errorView = createErrorView();
            // Clickable overlays consume touches, so views beneath cannot be tapped while the
            // overlay is shown.
            errorView.setClickable(true);
        }
        ViewGroup parent = errorView != null ? (ViewGroup) errorView.getParent() : null;
        if (parent == null) {
            // Showing the error view does not remove the loading view; whichever is added later is
            // drawn on top.
            addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    protected View createLoadingView() {
        if (loadingViewFactory != null) {
            return loadingViewFactory.create(this);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.cl_infoflow_refreshing, this, false);
        }
    }

    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = createLoadingView();
            loadingView.setClickable(true);
        }
        ViewGroup parent = loadingView != null ? (ViewGroup) loadingView.getParent() : null;
        if (parent == null) {
            addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
