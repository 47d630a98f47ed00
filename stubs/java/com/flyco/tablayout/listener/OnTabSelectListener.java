// Stand-in for FlycoTabLayout (com.flyco.tablayout): a small working replacement with only the
// members this app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A different tab was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
