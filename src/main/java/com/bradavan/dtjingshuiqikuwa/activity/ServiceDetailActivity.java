/*
 * Shows the progress steps of one service, identified by the "service_id" extra, in a
 * RecyclerView, and offers a comment button. The detail is fetched in onResume. It therefore loads
 * on first display and again each time the user returns, for example from CommentActivity. Each
 * reply rebuilds the whole list: every step becomes a ChangeServiceResult with a row type chosen
 * from its step number, and a new ChangeServiceAdapter replaces the old one. The comment button is
 * shown only when the service's overall step is 6.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.ChangeServiceAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.ServiceDetailContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ServiceDetailPresenter;
import com.bradavan.dtjingshuiqikuwa.result.ChangeServiceResult;
import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务序列详情
 */

public class ServiceDetailActivity extends BaseTitleActivity implements ServiceDetailContract.View {
    @BindView(R.id.service_recycler)
    RecyclerView serviceRecycler;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private Context context;
    private ServiceDetailPresenter serviceDetailPresenter;
    /**
     * Read once in initView. It is reused for every fetch and passed on to CommentActivity.
     */
    private String service_id;
    private ChangeServiceAdapter serviceAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = ServiceDetailActivity.this;
        commonBack(true);
        setTitle(getResources().getString(R.string.installation_services_text));
        service_id = getIntent().getStringExtra("service_id");
        serviceDetailPresenter = new ServiceDetailPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Reverse layout places the first item at the bottom, so the last step in the reply
        // appears at the top of the list.
        layoutManager.setReverseLayout(true);
        serviceRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after the user comes back from writing a comment, the steps and
        // the button reflect the latest reply.
        serviceDetailPresenter.getServiceDetail(service_id);
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://评价
                // Passes the same service_id, so the comment screen refers to this service.
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("service_id", service_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    /**
     * 获取详情成功
     *
     * @param serviceDetailResult
     */
    @Override
    public void getServiceDetailSucc(ServiceDetailResult serviceDetailResult) {
        if (serviceDetailResult.errcode == 0) {
            ServiceDetailResult.ServiceDetailData serviceDetailData = serviceDetailResult.data;
            List<ServiceDetailResult.ServiceListData> serviceList = serviceDetailData.data;
            // The button depends on the overall step of the service, not on the steps inside the
            // list. Step 6 shows it, and any other value hides it.
            if (serviceDetailData.step == 6) {
                tvConfirm.setVisibility(View.VISIBLE);
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
            // Maps each step to a row type of ChangeServiceResult. Step 1 gives SERVICE_ONE, step 3
            // gives SERVICE_THREE, step 8 gives SERVICE_FOUR, and any other step gives SERVICE_TWO.
            List<ChangeServiceResult> dataList = new ArrayList<>();
            for (int i = 0; i < serviceList.size(); i++) {
                ServiceDetailResult.ServiceListData serviceListData = serviceList.get(i);
                if (serviceListData.step == 1) {
                    dataList.add(new ChangeServiceResult(ChangeServiceResult.SERVICE_ONE, serviceListData.title, serviceListData.ctime, serviceListData.status, "", ""));
                } else if (serviceListData.step == 3) {
                    // A step-3 row carries the username and mobile only when data is present and
                    // both are non-empty. Otherwise both are blank, so a row never has one without
                    // the other.
                    if (serviceListData.data != null && !StringUtils.isEmpty(serviceListData.data.username) && !StringUtils.isEmpty(serviceListData.data.mobile)) {
                        dataList.add(new ChangeServiceResult(ChangeServiceResult.SERVICE_THREE, serviceListData.title, serviceListData.ctime, serviceListData.status, serviceListData.data.username, serviceListData.data.mobile));
                    } else {
                        dataList.add(new ChangeServiceResult(ChangeServiceResult.SERVICE_THREE, serviceListData.title, serviceListData.ctime, serviceListData.status, "", ""));
                    }
                } else if (serviceListData.step == 8) {
                    dataList.add(new ChangeServiceResult(ChangeServiceResult.SERVICE_FOUR, serviceListData.title, serviceListData.ctime, serviceListData.status, "", ""));
                } else {
                    dataList.add(new ChangeServiceResult(ChangeServiceResult.SERVICE_TWO, serviceListData.title, serviceListData.ctime, serviceListData.status, "", ""));
                }

            }
            // A new adapter for each reply replaces the previous list entirely, so refreshing on
            // resume never duplicates steps.
            serviceAdapter = new ChangeServiceAdapter(context, dataList);
            serviceRecycler.setAdapter(serviceAdapter);
        } else {
            // A server error shows its message and leaves the previously shown list unchanged.
            MyToast.showToast(serviceDetailResult.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        serviceDetailPresenter.dispose();
        super.onDestroy();
    }
}
