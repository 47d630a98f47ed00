/*
 * Collects a dismantle request with the same model, problem type and description flow as the
 * after-sales page, but without photos. Model and problem lists are fetched on the first tap
 * through the presenter methods passed to BaseApplyActivity. Commit sends the request only after
 * checkQuestion confirms all three are filled, and applyResult closes the page on success.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyDismantleContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ApplyDismantlePresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

/**
 * 申请拆机: 设备型号、问题类型、问题描述
 */
public class ApplyDismantleActivity extends BaseApplyActivity implements ApplyDismantleContract.View {

    private ApplyDismantlePresenter applyDismantlePresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply_dismantle;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.apply_dismantle_title));
        applyDismantlePresenter = new ApplyDismantlePresenter(this);
    }

    @OnClick({R.id.ll_model, R.id.ll_question, R.id.tv_commit})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_model:
                selectModel(applyDismantlePresenter::getDeviceInfo);
                break;
            case R.id.ll_question:
                selectQuestion(applyDismantlePresenter::getDeviceProblem);
                break;
            case R.id.tv_commit:
                String description = etDescription.getText().toString().trim();
                String questionId = checkQuestion(description);
                if (questionId != null) {
                    // model[0], model[1] and model[2] are the brand, series and model names chosen
                    // in the dialog.
                    applyDismantlePresenter.applyDismantle(model[0], model[1], model[2], questionId, description);
                }
                break;
        }
    }

    @Override
    public void applyDismantle(BaseResult result) {
        applyResult(result);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no callback reaches a destroyed page.
        applyDismantlePresenter.dispose();
        super.onDestroy();
    }
}
