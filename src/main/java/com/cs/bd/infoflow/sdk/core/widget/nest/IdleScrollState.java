/*
 * The resting state. On entry it targets scroll Y 0 and sets both state views to IDLE. During a
 * pull it switches the pulled side's view between IDLE and TIP by progress. On release it either
 * settles into processing or settles back to rest.
 */
package com.cs.bd.infoflow.sdk.core.widget.nest;

import android.support.annotation.Nullable;

import com.cs.bd.infoflow.sdk.core.widget.LoadStateView;

public class IdleScrollState extends BaseScrollState {

    public IdleScrollState() {
        super("NestedRecyclerView_IdleOpt");
    }

    @Override
    public void onEnter(@Nullable Object args) {
        super.onEnter(args);
        scrollOwnerTo(0, SettlingScrollState.targetScrollY(owner, getClass()));
        owner.getRefreshStateView().setState(LoadStateView.LoadState.IDLE);
        owner.getLoadStateView().setState(LoadStateView.LoadState.IDLE);
    }

    @Override
    protected void onProgress(int way, float progress) {
        super.onProgress(way, progress);

        LoadStateView stateView = owner.getStateView(way);
        if (progress == 0f) {
            stateView.setState(LoadStateView.LoadState.IDLE);
        } else {
            // The threshold is 0.6 of the container height: at 0.75 the view shows TIP, and at 0.5
            // it stays IDLE.
            if (progress < 0.6f) {
                stateView.setState(LoadStateView.LoadState.IDLE);
            } else if (progress >= 0.6f) {
                stateView.setState(LoadStateView.LoadState.TIP);
            }
        }
    }

    @Override
    protected void onRelease(int way) {
        super.onRelease(way);
        // Release is judged by the state view's last state, so only a pull that reached TIP starts
        // a refresh or load, with the gesture's way passed on as the processing mode.
        switch (owner.getStateView(way).getState()) {
            case ANIM:
                break;

            case TIP:
                moveStateTo(SettlingScrollState.class, SettlingScrollState.packArgs(ProcessingScrollState.class, new ProcessingScrollState.ProcessingArgs(way, true)));
                break;

            default:
                moveStateTo(SettlingScrollState.class, IdleScrollState.class);
                break;
        }
    }
}
