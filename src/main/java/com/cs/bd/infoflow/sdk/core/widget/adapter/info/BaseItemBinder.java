/*
 * Base strategy for info rows that holds an InfoCategory set from outside and the Context recorded
 * each time a holder is created.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.widget.adapter.SimpleRecyclerViewHolder;
import com.cs.bd.infoflow.sdk.core.widget.adapter.StrategyRecyclerAdapter;

/**
 * Strategy of a category list. Subclasses call super.onCreateViewHolder first, which keeps the
 * context, and make the holder themselves.
 */
public abstract class BaseItemBinder<T> extends StrategyRecyclerAdapter.Strategy<T> {
    private Context context;
    private InfoCategory category;

    public void setCategory(InfoCategory category) {
        this.category = category;
    }

    public InfoCategory getCategory() {
        return category;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The context is only known here, so getContext returns null until at least one holder has
        // been created, and each later creation overwrites it.
        this.context = context;
        return null;
    }
}
