/*
 * Shows the combos already bought for a device and opens BuyComboActivity to buy another.
 * device_id comes from the intent, and onResume asks ComboDetailPresenter for the purchased list
 * each time the screen comes to the front, so a purchase made in BuyComboActivity shows up on
 * returning. getPurchasedComboSucc hands a non-empty list to ComboDetailAdapter.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.ComboDetailAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.ComboDetailContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ComboDetailPresenter;
import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

public class BuyComboDetailActivity extends BaseTitleActivity implements ComboDetailContact.View {

    private Context context;
    @BindView(R.id.rl_buy_combo)
    RelativeLayout rlBuyCombo;
    @BindView(R.id.combo_recycler)
    RecyclerView comboRecycler;
    private String device_id;
    private ComboDetailPresenter comboDetailPresenter;
    private ComboDetailAdapter comboDetailAdapter;
    /**
     * Bundle key under which onSaveInstanceState stores device_id.
     */
    private final String CACHE_DEVICE_ID = "cache_device_id";
    private boolean isReflesh = true;
    private int page = 1;
    @BindView(R.id.tv_change_combo)
    TextView tvChangeCombo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_combo_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        device_id = getIntent().getStringExtra("device_id");
        comboDetailPresenter = new ComboDetailPresenter(this);
        if (savedInstanceState!=null){
            savedInstanceState.getString(CACHE_DEVICE_ID);
            Log.d(TAG, "savedInstanceState: ");
        }
        comboRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list does not run its own nested scroll.
        comboRecycler.setNestedScrollingEnabled(false);
        comboDetailAdapter = new ComboDetailAdapter(context);
        comboRecycler.setAdapter(comboDetailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one after creation, so the list stays
        // current after a purchase.
        request();
    }

    private void request() {
        comboDetailPresenter.getPurchasedCombo(device_id);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setStatusBarMode(this,true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // device_id is saved only when it is non-empty.
        if (!StringUtils.isEmpty(device_id)){
            outState.putString(CACHE_DEVICE_ID,device_id);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The buy row forwards device_id so the buying screen works on the same device.
     */
    @OnClick({R.id.rl_buy_combo,R.id.tv_change_combo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buy_combo:
                Intent intent = new Intent(context,BuyComboActivity.class);
                intent.putExtra("device_id",device_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getPurchasedComboSucc(PurchasedComboResult purchasedComboResult) {
        // A null or empty list leaves the previous data in place; a non-zero errcode shows the
        // server message.
        if (purchasedComboResult.errcode==0){
            if (purchasedComboResult.data!=null&&purchasedComboResult.data.size()>0){
                comboDetailAdapter.setNewData(purchasedComboResult.data);
            }
        }else {
            MyToast.showToast(purchasedComboResult.errmsg);
        }
    }

    @Override
    public void getPurchasedComboFail(String error) {
        // Failure is logged and load-more is re-enabled; nothing is shown to the user.
        Log.d(TAG, "getBuyComboListFail: "+error);
        comboDetailAdapter.setEnableLoadMore(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is destroyed.
        comboDetailPresenter.dispose();
        super.onDestroy();
    }


}
