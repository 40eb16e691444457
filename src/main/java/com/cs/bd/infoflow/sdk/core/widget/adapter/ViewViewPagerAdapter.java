/*
 * PagerAdapter over a fixed array of prebuilt views: a page is added to the container when the
 * pager asks for it and removed when dropped, and the view itself serves as the page key.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a fixed array of views, one page each.
 */
public class ViewViewPagerAdapter extends PagerAdapter {
    private final View[] views;

    public ViewViewPagerAdapter(View[] views) {
        this.views = views;
    }

    public View getViewAt(int position) {
        // Null for positions outside the array.
        return position >= 0 && position < views.length ? views[position] : null;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
