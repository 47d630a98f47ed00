/*
 * Pages through views the caller built in advance, adding each one to the pager when shown and
 * removing it when dropped. The page key is the view itself.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over views the caller has already built.
 */
public class FilterPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public FilterPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can be added only while it has no parent, which destroyItem's removal guarantees
        // when the page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
