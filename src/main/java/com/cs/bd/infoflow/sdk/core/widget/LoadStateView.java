package com.cs.bd.infoflow.sdk.core.widget;

/**
 * A view that shows the progress of a refresh or a load.
 */
public interface LoadStateView {

    /**
     * Does nothing and always reports IDLE.
     */
    LoadStateView EMPTY = new LoadStateView() {
        @Override
        public LoadState getState() {
            return LoadState.IDLE;
        }

        @Override
        public void setState(LoadState state) {
        }
    };

    LoadState getState();

    void setState(LoadState state);

    enum LoadState {
        IDLE, TIP, ANIM
    }
}
