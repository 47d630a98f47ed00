package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Shows the order and the points it costs before paying with points. A button closes the dialog and
 * tells the listener which one was pressed.
 */
public class IntegralPayDialog extends Dialog {

    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }

    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    private OnResultListener onResultListener;

    public IntegralPayDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_integral_pay, null));
        ButterKnife.bind(this);
    }

    public IntegralPayDialog setIntegral(String integral) {
        tvIntegral.setText(getContext().getString(R.string.dlg_integral_text, integral));
        return this;
    }

    public IntegralPayDialog setOrderInfo(String orderInfo) {
        tvOrderInfo.setText(getContext().getString(R.string.dlg_order_info_text, orderInfo));
        return this;
    }

    public IntegralPayDialog setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
        return this;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    void onClick(View view) {
        dismiss();
        if (onResultListener == null) return;
        if (view.getId() == R.id.tv_confirm) {
            onResultListener.onConfirm();
        } else {
            onResultListener.onCancel();
        }
    }
}
