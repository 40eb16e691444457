/*
 * The list of one category page, drawn by the category's strategies; it lets ad events check
 * whether an ad is in this list and redraw just its row.
 */
package com.cs.bd.infoflow.sdk.core.activity.main;

import android.content.Context;

import com.cs.bd.infoflow.sdk.core.ad.AdInfo;
import com.cs.bd.infoflow.sdk.core.widget.adapter.StrategyRecyclerAdapter;

/**
 * The list of one category page; ads are items like the others.
 */
public class MainInfoAdapter extends StrategyRecyclerAdapter {

    public MainInfoAdapter(Context context, Strategy[] strategies) {
        super(context, strategies);
    }

    public boolean isAdShown(AdInfo adInfo) {
        return getItems().contains(adInfo);
    }

    public void onAdChanged(AdInfo adInfo) {
        // indexOf compares with equals, which AdInfo does not override, so only this same ad
        // object is found.
        int index = getItems().indexOf(adInfo);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
