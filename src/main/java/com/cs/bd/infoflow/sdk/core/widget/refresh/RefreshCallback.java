package com.cs.bd.infoflow.sdk.core.widget.refresh;

/**
 * Told when a pull asks for a refresh or for more items; the int says how it was started.
 */
public interface RefreshCallback {

    RefreshCallback NONE = new RefreshCallback() {
        @Override
        public void onRefresh(int from) {
        }

        @Override
        public void onLoadMore(int from) {
        }
    };

    void onRefresh(int from);

    void onLoadMore(int from);
}
