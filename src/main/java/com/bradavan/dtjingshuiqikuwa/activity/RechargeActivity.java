/*
 * Payment-method chooser: the user taps one of two radio buttons, then confirms, which returns
 * RESULT_OK with an empty Intent and closes the screen. pay_type only drives which button is shown
 * checked and is not put into the result, so the caller cannot tell which method was picked.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;

public class RechargeActivity extends BaseTitleActivity {

    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.tv_confirm_pay)
    TextView tvConfirmPay;

    //支付方式
    private int ALIPAY_PAY = 0;
    private int WECHAT_PAY = 1;
    /**
     * The first method is selected until a radio button is tapped.
     */
    private int pay_type = ALIPAY_PAY;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getResources().getString(R.string.recharge_money_text));
    }

    @OnClick({R.id.radio_alipay, R.id.radio_wechat, R.id.tv_confirm_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_alipay://支付宝支付
                pay_type = ALIPAY_PAY;
                showPayType();
                break;
            case R.id.radio_wechat://微信支付
                pay_type = WECHAT_PAY;
                showPayType();
                break;
            case R.id.tv_confirm_pay://确认支付
                Intent intent = new Intent();
                // The result Intent carries no extras; the caller sees only RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Checks the button matching pay_type and unchecks the other one explicitly, so only one stays
     * selected.
     */
    private void showPayType() {
        if (pay_type == ALIPAY_PAY) {
            radioAlipay.setChecked(true);
            radioWechat.setChecked(false);
        } else if (pay_type == WECHAT_PAY) {
            radioWechat.setChecked(true);
            radioAlipay.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
