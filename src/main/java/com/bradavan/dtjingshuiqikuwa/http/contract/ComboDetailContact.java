/*
 * Fetches the purchased combos of one device by device_id; the view gets a PurchasedComboResult or
 * a failure message.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;

public interface ComboDetailContact {

    public interface Presenter {
        void getPurchasedCombo(String device_id);
    }

    public interface View {
        void getPurchasedComboSucc(PurchasedComboResult result);

        void getPurchasedComboFail(String msg);
    }
}
