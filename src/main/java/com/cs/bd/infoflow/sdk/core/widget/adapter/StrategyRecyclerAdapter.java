/*
 * Drives a RecyclerView from a list of mixed objects by delegating to an ordered array of Strategy
 * objects. Items are filtered when added: only those some strategy accepts are kept. The view type
 * is the index of the first accepting strategy, so an earlier strategy wins over a later one that
 * also accepts. The adapter creates holders through that strategy, binds through it, and routes
 * taps on the row's root view back to it with the item.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item is shown by the first strategy that can handle it; the view type is that strategy's
 * index. A tap on an item's view goes to the same strategy.
 */
public class StrategyRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerViewHolder> {
    private final Context context;
    private final Strategy[] strategies;
    private final List<Object> items = new ArrayList<>();

    public StrategyRecyclerAdapter(Context context, Strategy[] strategies) {
        this.context = context;
        this.strategies = strategies;
        for (Strategy strategy : strategies) {
            // Back link read by Strategy.getAdapter; a strategy instance passed to two adapters
            // keeps only the last one.
            strategy.adapter = this;
        }
    }

    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<Object> getItems() {
        // The live list itself is returned, so changes made through it skip the canHandle filter
        // and need a notify call from the caller.
        return items;
    }

    public void setItems(List<?> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void addItems(List<?> newItems) {
        for (Object item : newItems) {
            // Items no strategy accepts are dropped without notice, so stored items map to a valid
            // index as long as canHandle keeps giving the same answer.
            if (findStrategy(item) >= 0) {
                items.add(item);
            }
        }
        // A full refresh even when only appending, so rows are not animated.
        notifyDataSetChanged();
    }

    private int findStrategy(Object item) {
        for (int i = 0; i < strategies.length; i++) {
            if (strategies[i].canHandle(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The strategy search runs again on every call; with strategies [footer, card], the FOOTER
        // object gets type 0 and an AdInfo gets type 1.
        return findStrategy(items.get(position));
    }

    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SimpleRecyclerViewHolder holder = strategies[viewType].onCreateViewHolder(context,
                LayoutInflater.from(context), parent);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time, not captured at creation, because the holder is
                // reused for other items; NO_POSITION means the row is being removed or is not
                // laid out yet.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    strategies[holder.getItemViewType()].onItemClick(v, position, items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerViewHolder holder, int position) {
        strategies[holder.getItemViewType()].onBindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract static class Strategy<T> {
        /**
         * Package-private and set only by the adapter's constructor, so it is null until the
         * strategy is handed to an adapter.
         */
        StrategyRecyclerAdapter adapter;

        public StrategyRecyclerAdapter getAdapter() {
            return adapter;
        }

        public abstract SimpleRecyclerViewHolder onCreateViewHolder(Context context, LayoutInflater inflater, ViewGroup parent);

        public void onBindViewHolder(SimpleRecyclerViewHolder holder, T data, int position) {
        }

        public void onItemClick(View view, int position, T data) {
        }

        public abstract boolean canHandle(Object object);
    }
}
