/*
 * Row strategy for ads: it accepts any AdInfo, inflates the shared text-item layout, fills its
 * title view from the ad and keeps the ad on the holder.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.ad.AdInfo;
import com.cs.bd.infoflow.sdk.core.widget.adapter.SimpleRecyclerViewHolder;

/**
 * An ad card, showing the ad's title.
 */
public class InfoCardStrategy extends BaseItemBinder<AdInfo> {

    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Called first so the base class records the context before the holder is built.
        super.onCreateViewHolder(context, inflater, parent);
        return new SimpleRecyclerViewHolder(inflater.inflate(R.layout.cl_infoflow_layout_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerViewHolder holder, AdInfo info, int position) {
        // Storing the ad lets code that has only the holder find out which ad the row shows.
        holder.setData(info);
        ((TextView) holder.getView(R.id.tv_info_item_title)).setText(info.getTitle());
    }

    @Override
    public boolean canHandle(Object object) {
        return object instanceof AdInfo;
    }
}
