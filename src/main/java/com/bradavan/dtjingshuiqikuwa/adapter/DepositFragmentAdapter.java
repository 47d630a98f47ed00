/*
 * Pages through a fixed list of Fragments supplied by the caller. Page order is the list's order,
 * and the page count is the list's size.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 押金页的两个 Fragment.
 */
public class DepositFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public DepositFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's Fragment instance for that position rather than creating a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
