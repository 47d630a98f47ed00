package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Asks before a filter is reset. A button closes the dialog and tells the listener which one was
 * pressed, with the dialog.
 */
public class FilterResetDialog extends Dialog {

    public interface OnResultListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }

    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    private OnResultListener onResultListener;

    public FilterResetDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null));
        ButterKnife.bind(this);
        tvTipTitle.setText(R.string.dlg_filter_reset_tip_text);
    }

    public FilterResetDialog setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
        return this;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    void onClick(View view) {
        dismiss();
        if (onResultListener == null) return;
        if (view.getId() == R.id.tv_confirm) {
            onResultListener.onConfirm(this);
        } else {
            onResultListener.onCancel(this);
        }
    }
}
