/*
 * Shows the screen for applying for a deposit refund. It sets the title text directly on the bound
 * title view and turns on the common back button; nothing is loaded or submitted here.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;

//申请押金退还
public class DepositRefundActivity extends BaseTitleActivity {

    @BindView(R.id.click_left)
    View clickLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_deposit_refund;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
         tvTitle.setText(getResources().getString(R.string.apply_deposit_refund_text));
         commonBack(true);
    }
}
