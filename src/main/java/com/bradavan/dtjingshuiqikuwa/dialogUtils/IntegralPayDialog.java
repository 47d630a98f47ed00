package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Shows the order and the points it costs before paying with points. A button closes the dialog and
 * tells the listener which one was pressed (the buttons and OnResultListener are ConfirmDialog's).
 */
public class IntegralPayDialog extends ConfirmDialog {

    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    public IntegralPayDialog(@NonNull Context context) {
        super(context, R.layout.dialog_integral_pay);
    }

    public IntegralPayDialog setIntegral(String integral) {
        tvIntegral.setText(getContext().getString(R.string.dlg_integral_text, integral));
        return this;
    }

    public IntegralPayDialog setOrderInfo(String orderInfo) {
        tvOrderInfo.setText(getContext().getString(R.string.dlg_order_info_text, orderInfo));
        return this;
    }
}
