/*
 * Lets the user pick a combo for a device and pay for it with one of four methods. initView reads
 * device_id from the intent and asks BuyComboPresenter for the list, and getBuyComboListSucc fills
 * a two-column grid. Tapping a grid item stores its id, point and order_info. The pay button
 * checks the agreement box and a selected combo, then either calls PayOrder with a method code or,
 * for points, shows IntegralPayDialog first. PayOrderSucc dispatches on order_pay_type: WeChat and
 * Alipay SDK calls run on a new thread, quick pay opens PayActivity with the returned form, and
 * points shows the server message.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.ComboAdapter;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.IntegralPayDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.BuyComboContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.BuyComboPresenter;
import com.bradavan.dtjingshuiqikuwa.recycler.GriditemDecoration;
import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;
import com.bradavan.dtjingshuiqikuwa.result.PayResult;
import com.bradavan.dtjingshuiqikuwa.util.MiscUtil;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class BuyComboActivity extends BaseTitleActivity implements BuyComboContact.View {

    private Context context;
    @BindView(R.id.checkbox_agree)
    CheckBox checkboxAgree;
    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    private BuyComboPresenter buyComboPresenter;
    /**
     * Mirrors checkboxAgree through its change listener; the pay button reads this flag, not the
     * checkbox.
     */
    private boolean isAgree = false;

    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_wechat)
    RadioButton radioWechat;
    @BindView(R.id.radio_bank)
    RadioButton radioBank;
    @BindView(R.id.radio_integral)
    RadioButton radioIntegral;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_lease_protocol)
    LinearLayout llLeaseProtocol;
    private ComboAdapter comboAdapter;
    private String device_id;
    /**
     * comboId, point and orderInfo stay null until a grid item is tapped; an empty comboId blocks
     * payment with a toast.
     */
    private String comboId;
    private String point;
    private String orderInfo;
    private IWXAPI iwxapi;
    /**
     * Local codes for pay_type and order_pay_type, one per radio button; they are not the strings
     * sent to the server.
     */
    private int ALIPAY_PAY = 0,WECHAT_PAY = 1,QUICK_PAY = 2,INTEGRAL_PAY = 3;
    /**
     * Method chosen with the radio buttons; Alipay until the user taps another.
     */
    private int pay_type = ALIPAY_PAY;
    /**
     * Payment method of the order last placed: its reply is handled by this one, whatever radio is
     * tapped while the order is pending.
     */
    private int order_pay_type = ALIPAY_PAY;
    private IntegralPayDialog integralPayDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_combo;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        // May be null if the starter gave no extra; it is passed unchanged to every presenter
        // call.
        device_id = getIntent().getStringExtra("device_id");
        Log.d(TAG, "device_id: "+device_id);
        buyComboPresenter = new BuyComboPresenter(this);
        checkboxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isAgree = true;
                }else {
                    isAgree =false;
                }
            }
        });
        // Two columns; the decoration gets 6dp converted to pixels for this screen's density as
        // its last two arguments.
        comboRecycler.setLayoutManager(new GridLayoutManager(context,2));
        comboRecycler.addItemDecoration(new GriditemDecoration(0, 0, MiscUtil.dipToPx(context, 6), MiscUtil.dipToPx(context, 6)));
        comboAdapter = new ComboAdapter();
        comboRecycler.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the list given to setNewData in getBuyComboListSucc, so
                // each item is a BuyComboData.
                BuyComboResult.BuyComboData buyComboData = (BuyComboResult.BuyComboData) adapter.getData().get(position);
                comboId = buyComboData.id;
                point = buyComboData.point;
                orderInfo = buyComboData.order_info;
                // Marks the item in the adapter for display; payment reads the three fields set
                // just above.
                comboAdapter.selectItem(position);
            }
        });
        request();
    }

    private void request() {
        buyComboPresenter.getBuyComboList(device_id);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarMode(this,true);
    }

    /**
     * One handler for the protocol link, the pay button and all four radio buttons; each radio tap
     * sets pay_type and then showPayType checks exactly one radio to match.
     */
    @OnClick({R.id.ll_lease_protocol, R.id.tv_pay,R.id.radio_alipay,R.id.radio_wechat,R.id.radio_bank,R.id.radio_integral})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lease_protocol:
                Intent clauseIntent = new Intent(context, WebViewActivity.class);
                // WebViewActivity is told which page to show through the type extra.
                clauseIntent.putExtra("type", "lease_protocol");
                startActivity(clauseIntent);
                break;
            case R.id.tv_pay:
                // Checks run in order: agreement, then combo selection, then method; the first one
                // that fails shows its toast and no order is placed.
                if (isAgree){
                    if (StringUtils.isEmpty(comboId)){
                        MyToast.showToast(getString(R.string.select_combo_text));
                    }else {
                        if (pay_type == ALIPAY_PAY){
                            // order_pay_type is set before the request so PayOrderSucc handles the
                            // reply with the method that placed it; for example, tapping WeChat
                            // after paying with Alipay still runs the Alipay branch.
                            order_pay_type = ALIPAY_PAY;
                            // Method code sent per choice: Alipay "2", WeChat "1", quick pay "3",
                            // points "6".
                            buyComboPresenter.PayOrder("1","2",comboId,device_id,null);
                        }else if (pay_type == WECHAT_PAY){
                            order_pay_type = WECHAT_PAY;
                            buyComboPresenter.PayOrder("1","1",comboId,device_id,null);
                        }else if (pay_type == QUICK_PAY){
                            order_pay_type = QUICK_PAY;
                            buyComboPresenter.PayOrder("1","3",comboId,device_id,null);
                        }else {
                            // Points payment is confirmed in a dialog first; the order is placed
                            // in onConfirm.
                            showIntegralPayDialog();
                        }
                    }
                }
                else{
                    MyToast.showToast(getString(R.string.agree_lease_protocol_text));
                }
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
            case R.id.radio_integral:
                pay_type = INTEGRAL_PAY;
                showPayType();
                break;
        }
    }

    /**
     * Checks the radio for pay_type and clears the other three; a pay_type outside the four codes
     * changes nothing.
     */
    private void showPayType() {
        if (pay_type ==  ALIPAY_PAY){
            radioAlipay.setChecked(true);
            radioWechat.setChecked(false);
            radioBank.setChecked(false);
            radioIntegral.setChecked(false);
        }else if (pay_type ==  WECHAT_PAY){
            radioWechat.setChecked(true);
            radioAlipay.setChecked(false);
            radioBank.setChecked(false);
            radioIntegral.setChecked(false);
        }else if (pay_type ==  QUICK_PAY){
            radioBank.setChecked(true);
            radioWechat.setChecked(false);
            radioAlipay.setChecked(false);
            radioIntegral.setChecked(false);
        }else if (pay_type ==  INTEGRAL_PAY){
            radioIntegral.setChecked(true);
            radioWechat.setChecked(false);
            radioAlipay.setChecked(false);
            radioBank.setChecked(false);
        }
    }

    private void showIntegralPayDialog() {
        // Created on the first points payment and reused on later ones.
        if (integralPayDialog==null){
            integralPayDialog = new IntegralPayDialog(this);
        }
        // Skipped when empty, so a reused dialog then keeps the value shown for the previous
        // combo; the same holds for orderInfo below.
        if (!StringUtils.isEmpty(point)){
            integralPayDialog.setIntegral(point);
        }
        if (!StringUtils.isEmpty(orderInfo)){
            integralPayDialog.setOrderInfo(orderInfo);
        }
        // A new listener is set on each showing; it reads comboId and device_id when confirm is
        // tapped, not when the dialog opens.
        integralPayDialog.setOnResultListener(new IntegralPayDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                order_pay_type = INTEGRAL_PAY;
                buyComboPresenter.PayOrder("1","6",comboId,device_id,null);
            }
            // Cancelling places no order and leaves order_pay_type unchanged.
            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    /**
     * 获取套餐列表
     */
    @Override
    public void getBuyComboListSucc(BuyComboResult buyComboResult) {
        // errcode 0 means success; a null or empty list leaves the grid as it was, with no
        // message.
        if (buyComboResult.errcode==0){
            if (buyComboResult.data!=null&&buyComboResult.data.size()>0){
                // The grid is made visible only when there is at least one combo.
                comboRecycler.setVisibility(View.VISIBLE);
                comboAdapter.setNewData(buyComboResult.data);
            }
        }else {
            MyToast.showToast(buyComboResult.errmsg);
        }
    }

    @Override
    public void getBuyComboListFail(String error) {
        Log.d(TAG, "getBuyComboListFail: "+error);
        // The error is only logged; the user sees no message.
        comboAdapter.setEnableLoadMore(true);
    }

    @Override
    public void PayOrderSucc(final PayOrderResult baseResult) {
        // A non-zero errcode shows the server's message whatever the method.
        if (baseResult.errcode==0){
            if (order_pay_type == WECHAT_PAY){
                Log.d(TAG, "  data: "+baseResult.data);
                // The WeChat request is built and sent on a new thread from the prepay fields in
                // the reply; packageValue is the fixed value the WeChat SDK requires for app
                // payments.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The API object is created and registered with the app id on every
                        // payment.
                        iwxapi = WXAPIFactory.createWXAPI(BuyComboActivity.this, Constants.WX_APP_ID,false);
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
            }
            else if (order_pay_type == QUICK_PAY){
                Intent intent = new Intent(context,PayActivity.class);
                // The quick-pay form from the reply is handed to PayActivity under the form extra.
                intent.putExtra("form",baseResult.data.quick_pay);
                startActivity(intent);
            }else if (order_pay_type == ALIPAY_PAY){
                // payV2 blocks until the Alipay flow ends, so it runs off the main thread; its
                // result map goes to showAlipayResult.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BuyComboActivity.this);
                        Map<String, String> result = alipay.payV2(baseResult.data.order_str, true);
                        Log.i("msp", result.toString());
                        showAlipayResult(result);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else if (order_pay_type == INTEGRAL_PAY){
                // Points payment needs no SDK step; the server message is shown as the outcome.
                MyToast.showToast(baseResult.errmsg);
            }
        }else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void PayOrderFail(String error) {
        // Failures are only logged; the user sees no message.
        Log.d(TAG, "PayOrderFail: "+error);
    }

    /**
     * Called from the Alipay thread, so the toast is posted to the UI thread; PayResult reads the
     * status from the raw result map.
     */
    private void showAlipayResult(final Map<String, String> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(BuyComboActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuyComboActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is destroyed.
        buyComboPresenter.dispose();
        super.onDestroy();
    }
}
