/*
 * Lets the user pay a deposit for a leased device. The intent supplies depositData, which gives
 * the amount shown and the device and lease ids for the order. The user must tick the deposit
 * combo and pick one of three payment methods, then tap pay, and the presenter places the order.
 * PayOrderSucc sends the reply by the method the order was placed with. WeChat gets a PayReq sent
 * through its SDK, quick pay opens PayActivity with the server's form, and Alipay runs PayTask on
 * a worker thread. The Alipay result comes back to the UI thread as a toast.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.http.contract.PayOrderContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.PayOrderPresenter;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;
import com.bradavan.dtjingshuiqikuwa.result.PayResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/***
 *缴纳押金优惠套餐处理界面
 */

public class PayDepositActivity  extends BaseTitleActivity implements PayOrderContact.View{

    @BindView(R.id.ll_deposit_combo)
    LinearLayout llDepositCombo;

    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.radio_bank)
    RadioButton radioBank;
    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;

    @BindView(R.id.tv_pay_deposit)
    TextView tvPayDeposit;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    /**
     * These three codes are only compared against pay_type and order_pay_type.
     */
    private int ALIPAY_PAY = 0;
    private int WECHAT_PAY = 1;
    private int QUICK_PAY = 2;
    /**
     * Follows the radio tapped last and starts as Alipay.
     */
    private int pay_type = ALIPAY_PAY;
    /**
     * Payment method of the order last placed: its reply is handled by this one, whatever radio is
     * tapped while the order is pending.
     */
    private int order_pay_type = ALIPAY_PAY;
    private String comboMoney = "";

    /**
     * Toggled by tapping the combo; the pay button refuses to place an order while it is false.
     */
    private boolean isSelected = false;
    private IWXAPI iwxapi;

    private PayOrderPresenter payOrderPresenter;

    private Context context;

    private DepositResult.DepositData depositData;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_deposite;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        // Read as a Serializable extra under "depositData"; when it is absent, the amount label
        // keeps the layout's text.
        depositData = (DepositResult.DepositData)getIntent().getSerializableExtra("depositData");
        if(depositData!=null){
            comboMoney = depositData.deposit;
            tvDeposit.setText(depositData.deposit);
        }
        payOrderPresenter = new PayOrderPresenter(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarMode(this,true);
    }

    @OnClick({R.id.ll_deposit_combo,R.id.radio_alipay,R.id.radio_wechat,R.id.radio_bank,R.id.tv_pay_deposit})
    void viewClick(View v){
        switch (v.getId()){
            case R.id.ll_deposit_combo:
                // The check reads the old state before the flip below: tapping an unselected combo
                // gives it the blue border, and tapping it again gives it the gray one.
                if(!isSelected){
                    llDepositCombo.setBackgroundResource(R.drawable.shape_rect_border_blue);
                }else{
                    llDepositCombo.setBackgroundResource(R.drawable.shape_rect_border_gray);
                }
                isSelected = !isSelected;
                break;
            case R.id.radio_alipay:
                pay_type = ALIPAY_PAY;
                showPayType();
                break;
            case R.id.radio_wechat:
                pay_type = WECHAT_PAY;
                showPayType();
                break;
            case R.id.radio_bank:
                pay_type = QUICK_PAY;
                showPayType();
                break;
            case R.id.tv_pay_deposit:
                if(!isSelected){
                    MyToast.showToast(getString(R.string.select_deposit_text));
                    return;
                }
                // This snapshot decides how the reply is handled, even if the user taps another
                // radio before the reply arrives.
                order_pay_type = pay_type;
                if(pay_type==ALIPAY_PAY){
                    // Each method differs only in the second argument: "2" for Alipay, "1" for
                    // WeChat, and "3" for quick pay. The first argument is "2", the third is null,
                    // and the ids come from depositData.
                    payOrderPresenter.PayOrder("2", "2", null,depositData.device_id, depositData.lease_id);
                }else if(pay_type == WECHAT_PAY){
                    payOrderPresenter.PayOrder("2", "1", null,depositData.device_id, depositData.lease_id);
                }else{
                    payOrderPresenter.PayOrder("2", "3", null,depositData.device_id, depositData.lease_id);
                }
                break;
        }

    }

    private void showPayType(){
        // Each branch sets all three buttons, so exactly one stays checked after a tap.
        if(pay_type == ALIPAY_PAY){
            radioAlipay.setChecked(true);
            radioWechat.setChecked(false);
            radioBank.setChecked(false);
        }else if(pay_type==WECHAT_PAY){
            radioWechat.setChecked(true);
            radioAlipay.setChecked(false);
            radioBank.setChecked(false);
        }else if(pay_type==QUICK_PAY){
            radioBank.setChecked(true);
            radioWechat.setChecked(false);
            radioAlipay.setChecked(false);
        }
    }
    @Override
    public void showDialog(String text) {
        showProgressDialog(text,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    /**
     * The branch is chosen by order_pay_type, the type the order was placed with, so picking
     * another radio between the request and the reply does not change which response field is read.
     */
    @Override
    public void PayOrderSucc(final PayOrderResult baseResult) {
        if(baseResult.errcode==0){
            if (order_pay_type==WECHAT_PAY){
                Log.d(TAG, "  data: "+baseResult.data);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new thread. The API is created and registered with the app id,
                        // then the request is filled from the server's fields with the fixed
                        // package value "Sign=WXPay". No WeChat result is handled in this class.
                        iwxapi = WXAPIFactory.createWXAPI(PayDepositActivity.this, Constants.WX_APP_ID, false);//调用微信支付
                        iwxapi.registerApp(Constants.WX_APP_ID);
                        PayReq payReq = new PayReq();
                        payReq.prepayId = baseResult.data.prepayid;
                        payReq.appId = baseResult.data.appid;
                        payReq.partnerId = baseResult.data.partnerid;
                        payReq.nonceStr = baseResult.data.noncestr;
                        payReq.timeStamp = baseResult.data.timestamp;
                        payReq.packageValue = "Sign=WXPay";
                        payReq.sign = baseResult.data.sign;
                        iwxapi.sendReq(payReq);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else if(order_pay_type==QUICK_PAY){
                Intent intent = new Intent(context, PayActivity.class);
                // The server's quick_pay string goes to PayActivity under the key "form".
                intent.putExtra("form", baseResult.data.quick_pay);
                startActivity(intent);
            }else if(order_pay_type==ALIPAY_PAY){
                // PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own
                // thread. The result is handed back through showAlipayResult.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayDepositActivity.this);
                        // The second argument is passed as true, and the result map is logged
                        // before it is handed on.
                        Map<String, String> result = alipay.payV2(baseResult.data.order_str, true);
                        Log.i("msp", result.toString());
                        showAlipayResult(result);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void PayOrderFail(String error) {
        // A failed order request is logged and the user is told the payment did not start.
        Log.d(TAG, "PayOrderFail: "+error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    private void showAlipayResult(final Map<String, String> result){
        // Called from the Alipay worker thread, and toasts must be shown on the UI thread, so the
        // work is posted there.
        PayDepositActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                // TextUtils.equals treats a null status as unequal, so a missing status shows the
                // failure toast.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PayDepositActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayDepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
