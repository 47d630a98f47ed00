/*
 * Sets up the bill-detail screen. initView turns on the common back action and sets the title from
 * a string resource. initAdapter binds a WalletDetailAdapter to the RecyclerView as a vertical
 * list whose item taps open ConsumeDetailActivity.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.WalletDetailAdapter;
import com.bradavan.dtjingshuiqikuwa.result.WalletDetailResult;

import java.util.List;

/**
 * 账单
 */
public class WalletDetailActivity extends BaseTitleActivity {

    private Context context;
    @BindView(R.id.detail_recycler)
    RecyclerView detailRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private int requestPage = 1;
    private final int PAGE_COUNT = 10;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.money_detail_text));
    }


    private List<WalletDetailResult> mDataList;
    private WalletDetailAdapter detailAdapter;

    /**
     * The adapter gets only the context; no data list is handed to it here.
     */
    private void initAdapter() {
        detailAdapter = new WalletDetailAdapter(context);
        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到消费详情界面（账单）
                startActivity(ConsumeDetailActivity.class);
            }
        });
        detailRecycler.setLayoutManager(new LinearLayoutManager(context));
        detailRecycler.setAdapter(detailAdapter);
    }


}
