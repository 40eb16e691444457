/*
 * Contract for showing an error view, showing a loading view or removing both; EMPTY implements
 * each as a no-op.
 */
package com.cs.bd.infoflow.sdk.core.widget.refresh;

public interface LoadStateHandler {

    LoadStateHandler EMPTY = new LoadStateHandler() {
        @Override
        public void hideStateViews() {

        }

        @Override
        public void showErrorView() {

        }

        @Override
        public void showLoadingView() {

        }
    };

    void hideStateViews();

    void showErrorView();

    void showLoadingView();
}
