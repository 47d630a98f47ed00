/*
 * Dialog hooks shared by Views: show one with a message, then dismiss it.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

public interface BaseView {
    void showDialog(String msg);

    void dismissDialog();
}
