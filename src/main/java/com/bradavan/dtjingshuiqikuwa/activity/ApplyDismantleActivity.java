package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyDismantleContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ApplyDismantlePresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请拆机: 设备型号、问题类型、问题描述
 */
public class ApplyDismantleActivity extends BaseTitleActivity implements ApplyDismantleContract.View {

    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.et_description)
    EditText etDescription;
    private ApplyDismantlePresenter applyDismantlePresenter;
    private List<String[]> models;      // {品牌, 系列, 型号} 的名称
    private List<String> modelNames;
    private String[] model;             // 选中的型号
    private List<DeviceProblemResult.DeviceProblemData> questions;
    private String questionId;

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
                // 第一次点击时获取型号, 返回后弹出选择框
                if (models == null) {
                    applyDismantlePresenter.getDeviceInfo();
                } else {
                    selectModel();
                }
                break;
            case R.id.ll_question:
                if (questions == null) {
                    applyDismantlePresenter.getDeviceProblem();
                } else {
                    selectQuestion();
                }
                break;
            case R.id.tv_commit:
                String description = etDescription.getText().toString().trim();
                if (model == null) {
                    MyToast.showToast(getString(R.string.select_device_model_text));
                } else if (questionId == null) {
                    MyToast.showToast(getString(R.string.select_question_text));
                } else if (StringUtils.isEmpty(description)) {
                    MyToast.showToast(getString(R.string.input_description_text));
                } else {
                    applyDismantlePresenter.applyDismantle(model[0], model[1], model[2], questionId, description);
                }
                break;
        }
    }

    private void selectModel() {
        new AlertDialog.Builder(this).setTitle(R.string.select_device_model_text)
                .setItems(modelNames.toArray(new String[0]), (dialog, which) -> {
                    model = models.get(which);
                    tvModel.setText(modelNames.get(which));
                }).show();
    }

    private void selectQuestion() {
        String[] names = new String[questions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = questions.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle(R.string.select_question_text).setItems(names, (dialog, which) -> {
            questionId = questions.get(which).id;
            tvQuestion.setText(names[which]);
        }).show();
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDeviceInfoSucc(DeviceInfoListResult result) {
        if (result.errcode != 0) {
            MyToast.showToast(result.errmsg);
            return;
        }
        // 品牌-系列-型号展开成一个列表
        models = new ArrayList<>();
        modelNames = new ArrayList<>();
        for (DeviceInfoListResult.BrandData brand : result.data) {
            for (DeviceInfoListResult.SeriesData series : brand.series) {
                for (DeviceInfoListResult.ModelData m : series.model) {
                    models.add(new String[]{brand.name, series.name, m.name});
                    modelNames.add(brand.name + " " + series.name + " " + m.name);
                }
            }
        }
        selectModel();
    }

    @Override
    public void getDeviceProblemSucc(DeviceProblemResult result) {
        if (result.errcode == 0) {
            questions = result.data;
            selectQuestion();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void applyDismantle(BaseResult result) {
        if (result.errcode == 0) {
            MyToast.showToast(getString(R.string.apply_succ_text));
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        applyDismantlePresenter.dispose();
        super.onDestroy();
    }
}
