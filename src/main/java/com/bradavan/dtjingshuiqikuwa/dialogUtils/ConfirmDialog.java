/*
 * Yes/no dialog built on a custom-themed Dialog. The constructor inflates a layout, then
 * ButterKnife binds its views and the two-button click handler; the chainable setters fill in the
 * text and the listener. Subclasses pass their own layout through the protected constructor and
 * reuse the buttons and callback.
 */
package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

    @Nullable
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;                // 子类的布局可以没有
    private OnResultListener onResultListener;

    public ConfirmDialog(@NonNull Context context) {
        this(context, R.layout.dialog_confirm);
    }

    protected ConfirmDialog(@NonNull Context context, int layoutResId) {
        super(context, R.style.Theme_CustomDialog);
        // ButterKnife.bind(this) finds views in the dialog's window, so it must follow
        // setContentView.
        setContentView(LayoutInflater.from(context).inflate(layoutResId, null));
        ButterKnife.bind(this);
    }

    public ConfirmDialog setTitle(String title) {
        // The layout must contain tv_tip_title, because otherwise this field is never bound.
        tvTipTitle.setText(title);
        return this;
    }

    public ConfirmDialog setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
        return this;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    void onClick(View view) {
        // The dialog is dismissed before the callback runs, so the listener can open another
        // dialog. With no listener, either button still closes it.
        dismiss();
        if (onResultListener == null) return;
        if (view.getId() == R.id.tv_confirm) {
            onResultListener.onConfirm();
        } else {
            onResultListener.onCancel();
        }
    }
}
