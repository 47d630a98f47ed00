/*
 * A themed dialog that inflates dialog_tip as its content and binds its views with ButterKnife in
 * the constructor. setTitle and setBackground return the dialog so calls can be chained, and each
 * does nothing if its bound view is null.
 */
package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.dtjingshuiqikuwa.R;

public class TipDialog extends Dialog implements DialogInterface {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.Theme_CustomDialog);
        View panel = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        setContentView(panel);
        // Binding has to come after setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
    }

    public TipDialog setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(title);
        return this;
    }

    public TipDialog setBackground(int resId) {
        if (llParent != null) {
            llParent.setBackgroundResource(resId);
        }
        return this;
    }
}
