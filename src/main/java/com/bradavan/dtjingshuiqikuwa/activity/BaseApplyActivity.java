/*
 * Shared by the request pages. It holds the selected device model and problem id, loads their
 * option lists lazily, shows the selection dialogs, validates before submit, and turns a submit
 * result into a toast and a close. A subclass passes a presenter method to selectModel or
 * selectQuestion. The first call runs that method, and when the reply arrives getDeviceInfoSucc or
 * getDeviceProblemSucc caches the list and opens the dialog; later taps use the cache.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后/拆机/安装共用: 设备型号和问题类型的选择、提交检查和提交结果
 */
public abstract class BaseApplyActivity extends BaseTitleActivity {

    @BindView(R.id.tv_model)
    TextView tvModel;
    @Nullable
    @BindView(R.id.tv_question)
    TextView tvQuestion;                // 申请安装没有问题类型
    @BindView(R.id.et_description)
    EditText etDescription;
    private List<String[]> models;      // {品牌, 系列, 型号} 的名称
    /**
     * modelNames.get(i) is the display text for models.get(i); both are filled in the same loop.
     */
    private List<String> modelNames;
    protected String[] model;           // 选中的型号
    private List<DeviceProblemResult.DeviceProblemData> questions;
    private String questionId;

    /**
     * 第一次点击时获取型号 (问题类型同样), 返回后弹出选择框
     */
    protected void selectModel(Runnable getDeviceInfo) {
        // models stays null until a successful reply. An error reply leaves it null, so the next
        // tap fetches again.
        if (models == null) {
            getDeviceInfo.run();
        } else {
            selectModel();
        }
    }

    protected void selectQuestion(Runnable getDeviceProblem) {
        if (questions == null) {
            getDeviceProblem.run();
        } else {
            selectQuestion();
        }
    }

    private void selectModel() {
        new AlertDialog.Builder(this).setTitle(R.string.select_device_model_text)
                .setItems(modelNames.toArray(new String[0]), (dialog, which) -> {
                    // which indexes both lists because they were built in step.
                    model = models.get(which);
                    tvModel.setText(modelNames.get(which));
                }).show();
    }

    private void selectQuestion() {
        // Display names come from the cached problems in order, so which maps straight back to
        // questions.
        String[] names = new String[questions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = questions.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle(R.string.select_question_text).setItems(names, (dialog, which) -> {
            questionId = questions.get(which).id;
            // tvQuestion may be null, but this only runs on pages that call selectQuestion, and
            // ApplyInstallActivity does not.
            tvQuestion.setText(names[which]);
        }).show();
    }

    /**
     * 型号、问题类型和描述都已填写时返回问题id, 否则提示并返回null
     */
    protected String checkQuestion(String description) {
        // Checks run in order: model, then problem, then description. Only the first missing one
        // is reported.
        if (model == null) {
            MyToast.showToast(getString(R.string.select_device_model_text));
        } else if (questionId == null) {
            MyToast.showToast(getString(R.string.select_question_text));
        } else if (StringUtils.isEmpty(description)) {
            MyToast.showToast(getString(R.string.input_description_text));
        } else {
            return questionId;
        }
        return null;
    }

    /**
     * No subclass declares these four public methods, so any contract method with the same
     * signature is satisfied by these bodies.
     */
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    public void dismissDialog() {
        closeProgressDialog();
    }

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

    public void getDeviceProblemSucc(DeviceProblemResult result) {
        if (result.errcode == 0) {
            // An error reply leaves questions null, so the next tap requests again.
            questions = result.data;
            selectQuestion();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    /**
     * 提交结果: 成功后关闭页面
     */
    protected void applyResult(BaseResult result) {
        // Only errcode 0 closes the page; otherwise the form stays as filled.
        if (result.errcode == 0) {
            MyToast.showToast(getString(R.string.apply_succ_text));
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }
}
