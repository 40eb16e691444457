/*
 * Strategy for a single end-of-list row: it accepts only the FOOTER object and sets a fixed
 * no-more text once when the holder is made, so there is no per-bind work.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.widget.adapter.SimpleRecyclerViewHolder;

/**
 * The last row of a list that has no more pages.
 */
public class InfoFooterStrategy extends BaseItemBinder<Object> {
    /**
     * Matched by identity, so callers must append this exact instance to the adapter's items for
     * the footer to show.
     */
    public static final Object FOOTER = new Object();

    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super.onCreateViewHolder(context, inflater, parent);
        SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(
                inflater.inflate(R.layout.cl_infoflow_layout_text_item, parent, false));
        ((TextView) holder.getView(R.id.tv_info_item_title)).setText(R.string.cl_infoflow_no_more);
        return holder;
    }

    @Override
    public boolean canHandle(Object object) {
        return object == FOOTER;
    }
}
