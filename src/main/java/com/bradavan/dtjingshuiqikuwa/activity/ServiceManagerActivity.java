/*
 * Menu screen for cloud service management with four entries, each opening its own screen: service
 * records, after-sales request, dismantle request and install request. It keeps no state of its
 * own. ButterKnife routes the four row clicks to viewClick, which maps each view id to one
 * activity.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * 云服务管理
 */

public class ServiceManagerActivity extends BaseTitleActivity {
    @BindView(R.id.ll_service_record)
    LinearLayout llServiceRecord;
    @BindView(R.id.ll_customer_service)
    LinearLayout llCustomerService;
    @BindView(R.id.ll_apply_teardown)
    LinearLayout llApplyTeardown;
    @BindView(R.id.ll_apply_installation)
    LinearLayout llApplyInstallation;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_manager;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.service_manager_text));
    }

    @OnClick({R.id.ll_service_record, R.id.ll_customer_service, R.id.ll_apply_teardown, R.id.ll_apply_installation})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_service_record://服务纪录
                startActivity(ServiceRecordActivity.class);
                break;
            case R.id.ll_customer_service://申请售后
                startActivity(ApplyAftermarketActivity.class);
                break;
            case R.id.ll_apply_teardown://申请拆机
                startActivity(ApplyDismantleActivity.class);
                break;
            case R.id.ll_apply_installation://申请安装
                startActivity(ApplyInstallActivity.class);
                break;
        }
    }
}
