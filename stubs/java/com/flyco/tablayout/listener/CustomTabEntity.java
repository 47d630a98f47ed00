// Stand-in for FlycoTabLayout (com.flyco.tablayout): a small working replacement with only the
// members this app calls.
package com.flyco.tablayout.listener;

/** Title and icons of one CommonTabLayout tab. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
