/*
 * Adds page titles to the fragment pager of DepositFragmentAdapter, so a TabLayout linked to the
 * pager can label its tabs.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages (as in DepositFragmentAdapter) whose titles feed a TabLayout.
 */
public class TabLayoutAdapter extends DepositFragmentAdapter {

    private final List<String> titles;

    public TabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by the same position as the fragment list, so it needs at least as
        // many entries as there are pages.
        return titles.get(position);
    }
}
