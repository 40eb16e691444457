/*
 * Nested-scrolling parent that forwards each callback to the FrameLayout implementation inside a
 * try block. If that call throws anything, such as a NoSuchMethodError on a platform whose
 * ViewGroup lacks the method, it logs, clears that method's flag and from then on skips the
 * superclass call for this instance. Skipped calls do nothing, and the value-returning ones fall
 * back to false or SCROLL_AXIS_NONE. Subclasses override these callbacks and call super to get
 * this guarded behaviour.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.bd.infoflow.sdk.core.util.DebugLog;

public class NestedLayout extends FrameLayout implements NestedScrollingParent {

    /**
     * There is one flag per forwarded callback. Each starts true, only goes false after its
     * superclass call has thrown once, and is never set back in this class.
     */
    private boolean startScrollSupported = true;
    private boolean preScrollSupported = true;
    private boolean scrollAcceptedSupported = true;
    private boolean scrollSupported = true;
    private boolean stopScrollSupported = true;
    private boolean preFlingSupported = true;
    private boolean flingSupported = true;
    private boolean scrollAxesSupported = true;

    public NestedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedLayout(@NonNull Context context) {
        this(context, null);
    }

    public NestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Once its flag drops, a void callback becomes a no-op, and the exception is swallowed
        // rather than passed back to the scrolling child.
        if (scrollAcceptedSupported) {
            try {
                super.onNestedScrollAccepted(child, target, axes);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onNestedScrollAccepted->找不到父方法");
                scrollAcceptedSupported = false;
            }
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (preScrollSupported) {
            try {
                // On a skipped or failed call the consumed array is left as the caller passed it,
                // so this parent claims none of dx or dy.
                super.onNestedPreScroll(target, dx, dy, consumed);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onNestedPreScroll->找不到父方法");
                preScrollSupported = false;
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (startScrollSupported) {
            try {
                return super.onStartNestedScroll(child, target, axes);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onStartNestedScroll->找不到父方法");
                startScrollSupported = false;
            }
        }
        // Reached when the superclass call is disabled or has just thrown; returning false
        // declines the nested scroll for that gesture.
        return false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        if (scrollSupported) {
            try {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onNestedScroll->找不到父方法");
                scrollSupported = false;
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {

        if (stopScrollSupported) {
            try {
                super.onStopNestedScroll(target);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onStopNestedScroll->找不到父方法");
                stopScrollSupported = false;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (preFlingSupported) {
            try {
                return super.onNestedPreFling(target, velocityX, velocityY);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onNestedPreFling->找不到父方法");
                preFlingSupported = false;
            }
        }
        // False tells the child that this parent did not consume the fling, so the child flings on
        // its own.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (flingSupported) {
            try {
                return super.onNestedFling(target, velocityX, velocityY, consumed);
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "onNestedFling->找不到父方法");
                flingSupported = false;
            }
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        if (scrollAxesSupported) {
            try {
                return super.getNestedScrollAxes();
            } catch (Throwable e) {
                DebugLog.d("NestedLayout", "getNestedScrollAxes->找不到父方法");
                scrollAxesSupported = false;
            }
        }
        // With the superclass call disabled, this parent reports that no axis of nested scrolling
        // is in progress.
        return SCROLL_AXIS_NONE;
    }
}
