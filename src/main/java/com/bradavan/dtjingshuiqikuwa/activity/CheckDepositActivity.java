/*
 * Displays the deposit amount passed in by the starting activity and opens DepositRefundActivity
 * when the refund text is tapped.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;

public class CheckDepositActivity extends BaseTitleActivity {

    private Context context;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_deposit_refund)
    TextView tvDepositRefund;
    private DepositResult.DepositData depositData;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_check_deposit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        // The extra holds a serialized DepositResult.DepositData; when it is absent, the deposit
        // text keeps its layout default.
        depositData = (DepositResult.DepositData) getIntent().getSerializableExtra("depositData");
        if (depositData!=null){
            tvDeposit.setText(depositData.deposit);
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarMode(this,true);
    }

    /**
     * Only the refund view is bound to this handler, and it opens the refund screen without
     * passing the deposit data.
     */
    @OnClick(R.id.tv_deposit_refund)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_deposit_refund:
                startActivity(DepositRefundActivity.class);
                break;
        }
    }
}
