/*
 * Holds the owner with the refresh or load container fully shown while the host loads data. Entry
 * needs ProcessingArgs, sets that side's state view to ANIM and calls onRefresh or onLoadMore on
 * the refresh callback. Flings are swallowed, and a release after scrolling back out of the
 * container settles to idle.
 */
package com.cs.bd.infoflow.sdk.core.widget.nest;

import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.infoflow.sdk.core.widget.LoadStateView;
import com.cs.bd.infoflow.sdk.core.widget.refresh.RefreshCallback;

public class ProcessingScrollState extends BaseScrollState {

    private int scrollMode = 0;

    public ProcessingScrollState() {
        super("NestedRecyclerView_ProcessingOpt");
    }

    @Override
    public void onEnter(@Nullable Object args) {
        super.onEnter(args);

        // Entering without ProcessingArgs throws, and the default case below rejects a mode of 0
        // the same way.
        if (!(args instanceof ProcessingArgs)) throw new IllegalStateException();
        ProcessingArgs processingArgs = (ProcessingArgs) args;

        scrollMode = processingArgs.mode;
        scrollOwnerTo(0, SettlingScrollState.targetScrollY(owner, getClass(), scrollMode));
        owner.getStateView(scrollMode).setState(LoadStateView.LoadState.ANIM);

        RefreshCallback refreshCallback = owner.getRefreshCallback();
        switch (scrollMode) {
            case 1:
            case 2:
                // The forward flag picks which code is passed; IdleScrollState passes true.
                refreshCallback.onRefresh(processingArgs.forward ? 2 : 3);
                break;

            case -1:
            case -2:
                refreshCallback.onLoadMore(processingArgs.forward ? 4 : 5);
                break;

            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        scrollMode = 0;
    }

    @Override
    protected void onRelease(int way) {
        super.onRelease(way);
        // Way 1 pushes back from the refresh area and -2 pushes back from the load area, so
        // releasing after either returns to rest; a further pull in the same direction keeps
        // processing.
        switch (way) {
            case 1:
            case -2:
                moveStateTo(SettlingScrollState.class, IdleScrollState.class);
                break;
        }
    }

    @Override
    public boolean preFlingOwner(View target, float velocityX, float velocityY) {
        return true;
    }

    public static class ProcessingArgs {
        final int mode;
        final boolean forward;

        public ProcessingArgs(int forMode, boolean forward) {
            this.mode = forMode;
            this.forward = forward;
        }
    }
}
