/*
 * Two dialog methods, show with a message and dismiss, that many contract views inherit.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

public interface BaseView {

    public void showDialog(String msg);

    public void dismissDialog();
}
