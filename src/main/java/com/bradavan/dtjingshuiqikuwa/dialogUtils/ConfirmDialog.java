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
 * Asks to confirm an action (tv_tip_title holds the question). A button closes the dialog and tells
 * the listener which one was pressed.
 */
public class ConfirmDialog extends Dialog {

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    private OnResultListener onResultListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null));
        ButterKnife.bind(this);
    }

    public ConfirmDialog setTitle(String title) {
        tvTipTitle.setText(title);
        return this;
    }

    public ConfirmDialog setOnResultListener(OnResultListener listener) {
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
