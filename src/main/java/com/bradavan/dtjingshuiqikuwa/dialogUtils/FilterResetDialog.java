package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Asks before a filter is reset. A button closes the dialog and tells the listener which one was
 * pressed, with the dialog.
 */
public class FilterResetDialog extends ConfirmDialog {

    public interface OnResultListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }

    public FilterResetDialog(@NonNull Context context) {
        super(context);
        tvTipTitle.setText(R.string.dlg_filter_reset_tip_text);
    }

    public FilterResetDialog setOnResultListener(OnResultListener listener) {
        super.setOnResultListener(listener == null ? null : new ConfirmDialog.OnResultListener() {
            @Override
            public void onCancel() {
                listener.onCancel(FilterResetDialog.this);
            }

            @Override
            public void onConfirm() {
                listener.onConfirm(FilterResetDialog.this);
            }
        });
        return this;
    }
}
