/*
 * News row strategy: reuses the parent binder's holder and binding for VideoInfo items that are
 * not videos, then hides the duration view.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter.info;

import android.view.View;

import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.data.model.VideoInfo;
import com.cs.bd.infoflow.sdk.core.widget.adapter.SimpleRecyclerViewHolder;

/**
 * A news item: the video card without the duration.
 */
public class InfoItemStrategy extends VideoItemBinder {

    @Override
    public void onBindViewHolder(SimpleRecyclerViewHolder holder, VideoInfo info, int position) {
        super.onBindViewHolder(holder, info, position);
        // Done after the parent binds, so hiding is the last change applied to the duration view.
        holder.getView(R.id.tv_info_item_duration).setVisibility(View.GONE);
    }

    @Override
    public boolean canHandle(Object object) {
        return object instanceof VideoInfo && !((VideoInfo) object).isVideo();
    }
}
