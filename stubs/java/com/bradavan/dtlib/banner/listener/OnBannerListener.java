// Stand-in for the maker's UI library com.bradavan.dtlib (banner): a small working replacement with
// only the members this app calls.
package com.bradavan.dtlib.banner.listener;

public interface OnBannerListener {
    /** The image at this position was tapped. */
    void OnBannerClick(int position);
}
