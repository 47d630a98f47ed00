/*
 * Account screen that shows six fixed entries in a four-column grid and links two buttons to the
 * deposit and package purchase screens. initView builds the entry list from three parallel arrays
 * and hands it to AccountAdapter, and setStatusBar makes the status bar translucent over the
 * header layout.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.AccountAdapter;
import com.bradavan.dtjingshuiqikuwa.result.AccountItemResult;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseTitleActivity {

    @BindView(R.id.account_recycler)
    RecyclerView accountRecycler;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.img_account)
    ImageView imgAccount;
    @BindView(R.id.rl_total_amount)
    RelativeLayout rlTotalAmount;
    @BindView(R.id.ll_pay_deposit)
    LinearLayout llPayDeposit;
    @BindView(R.id.ll_buy_combo)
    LinearLayout llBuyCombo;

    private Context context;
    private AccountAdapter accountAdapter;
    private List<AccountItemResult> dataList = null;

    /**
     * imgs, titles and flags are parallel arrays: entry i takes the icon, label and flag at index
     * i, so all three must keep the same length and order.
     */
    private int[] imgs = new int[]{R.mipmap.btn_list_integral, R.mipmap.btn_list_volume, R.mipmap.btn_list_red,
            R.mipmap.btn_list_bank, R.mipmap.btn_list_aut, R.mipmap.btn_list_password};

    private String[] titles = new String[]{"积分", "优惠券", "红包", "银行卡", "实名认证", "支付密码"};

    private String[] flags = new String[]{"integral", "discount", "redpacket", "bankcard", "authentication", "paypassword"};

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        initData();
    }

    private void initData() {
        dataList = new ArrayList<>();

        // The loop bound comes from titles, so if imgs or flags were shorter, the loop would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            AccountItemResult itemResult = new AccountItemResult();
            itemResult.itemName = titles[i];
            itemResult.itemImg = imgs[i];
            itemResult.itemFlag = flags[i];
            dataList.add(itemResult);
        }

        // Four columns for six entries gives two rows: four items, then two.
        accountRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        accountAdapter = new AccountAdapter();
        accountRecycler.setAdapter(accountAdapter);
        // The adapter is attached to the RecyclerView before its data is supplied; setNewData
        // gives it the freshly built list.
        accountAdapter.setNewData(dataList);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucentForImageView(this, rlParent);
    }

    /**
     * rl_total_amount is registered here but reaches the default branch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.rl_total_amount, R.id.ll_pay_deposit, R.id.ll_buy_combo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_deposit:
                startActivity(DepositDeviceActivity.class);
                break;
            case R.id.ll_buy_combo:
                startActivity(ComboDeviceActivity.class);
                break;
            default:
                break;
        }
    }
}
