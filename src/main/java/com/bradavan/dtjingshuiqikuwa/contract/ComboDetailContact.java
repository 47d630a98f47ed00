/*
 * Contract for loading one purchased combo by id; the View receives a PurchasedComboResult or, on
 * failure, a String.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;

public interface ComboDetailContact {
    interface Presenter {
        void getPurchasedCombo(String comboId);

    }


    interface View {
        void getPurchasedComboSucc(PurchasedComboResult result);

        void getPurchasedComboFail(String result);

    }
}
