/*
 * RecyclerView holder that carries an item set by the binding code and caches child views by id,
 * so each id is normally searched only once per holder.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder that keeps its bound item and looks up child views once.
 */
public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private Object data;

    public SimpleRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Layout params are touched only when the width differs, which avoids needless relayouts;
        // nothing happens if the item view has no params yet.
        if (params != null && params.width != width) {
            params.width = width;
            itemView.setLayoutParams(params);
        }
    }

    public View getView(int id) {
        View view = views.get(id);
        // On a miss the view is searched and stored; a null result (no child with that id) reads
        // as a miss again, so that search repeats on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getRootView() {
        return itemView;
    }
}
