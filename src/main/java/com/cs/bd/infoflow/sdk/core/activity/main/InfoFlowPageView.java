/*
 * Shows one category's list in a pull-to-refresh layout and loads it through the category's
 * CacheLoader. The first load starts when the page becomes active, and only while the list is
 * empty and no first load is running. Results come back on the main thread: page 0 replaces the
 * list, later pages are appended, and a last page adds the footer item. A failed request shows the
 * error view only when the list is still empty.
 */
package com.cs.bd.infoflow.sdk.core.activity.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.data.loader.CacheLoader;
import com.cs.bd.infoflow.sdk.core.data.model.VideoInfo;
import com.cs.bd.infoflow.sdk.core.widget.adapter.info.InfoFooterStrategy;
import com.cs.bd.infoflow.sdk.core.widget.refresh.NestedRecyclerLayout;
import com.cs.bd.infoflow.sdk.core.widget.refresh.RefreshCallback;
import com.cs.bd.infoflow.sdk.core.widget.refresh.RetryAbleLayout;

import java.util.Collections;
import java.util.List;

/**
 * One category page: its list loads when the page first becomes active (from the recent cache if
 * there is one), pull down loads the first page again, pull up appends the next page, and a failed
 * first load shows the retry view.
 */
public class InfoFlowPageView extends RetryAbleLayout implements RefreshCallback {
    private InfoCategory infoPage;
    private NestedRecyclerLayout nestedLayout;
    private MainInfoAdapter adapter;
    /**
     * Set for every request and cleared in its callback; onSelected uses it to avoid starting a
     * second first load.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Page to ask for on the next pull-up, always one past the last page shown; 0 until something
     * is shown.
     */
    private int nextPage;

    public InfoFlowPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static InfoFlowPageView create(InfoCategory page, Context context, ViewGroup parent) {
        InfoFlowPageView view = (InfoFlowPageView) LayoutInflater.from(context)
                .inflate(R.layout.cl_infoflow_layout_page, parent, false);
        view.infoPage = page;
        // The adapter's view strategies come from the category, so each category decides how its
        // items are drawn.
        view.adapter = new MainInfoAdapter(context, page.newStrategies());
        view.nestedLayout = view.findViewById(R.id.cl_infoflow_nested_layout);
        // The page itself receives the layout's refresh and load-more callbacks.
        view.nestedLayout.setRefreshCallback(view);
        RecyclerView recyclerView = view.nestedLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(view.adapter);
        return view;
    }

    public InfoCategory getInfoPage() {
        return infoPage;
    }

    public MainInfoAdapter getAdapter() {
        return adapter;
    }

    public void setActive(boolean active) {
        if (active) {
            onSelected();
        }
    }

    /**
     * Loads the list if it has none yet.
     */
    public void onSelected() {
        // Going back to a tab that already has items, or whose first load is running, does not
        // reload it.
        if (adapter.getItemCount() > 0 || loading) {
            return;
        }
        CacheLoader loader = infoPage.getLoader();
        if (loader.hasRecentCache(getContext())) {
            // A cache under one hour old is shown as page 0 without any request; more is passed as
            // true so the next pull-up asks for page 1.
            show(0, loader.getCache(getContext()), true);
        } else {
            // No cache, or an old one: loading view first, then a request for page 0.
            showLoadingView();
            load(0);
        }
    }

    @Override
    public void onRetryComplete() {
        load(0);
    }

    @Override
    public void onRefresh(int from) {
        load(0);
    }

    @Override
    public void onLoadMore(int from) {
        if (hasMore) {
            load(nextPage);
        } else {
            // No further page: only the load-more animation is stopped.
            nestedLayout.settleToIdle();
        }
    }

    private void load(int page) {
        loading = true;
        // CacheLoader posts this callback to the main thread, so it may touch the views.
        infoPage.getLoader().requestCache(getContext(), page, new CacheLoader.Callback() {
            @Override
            public void onLoaded(int page, List<VideoInfo> items, boolean more) {
                loading = false;
                // Done on success and on failure alike, so neither the spinner nor the loading
                // view stays on screen.
                nestedLayout.settleToIdle();
                hideStateViews();
                if (items != null) {
                    show(page, items, more);
                } else if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }
        });
    }

    private void show(int page, List<VideoInfo> items, boolean more) {
        if (page == 0) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
        // Example: page 2 shown gives nextPage 3; the recent cache shown as page 0 gives 1.
        nextPage = page + 1;
        hasMore = more;
        if (!more) {
            // On the last page the footer is appended after the items, and hasMore false keeps
            // onLoadMore from asking again.
            adapter.addItems(Collections.singletonList(InfoFooterStrategy.FOOTER));
        }
    }
}
