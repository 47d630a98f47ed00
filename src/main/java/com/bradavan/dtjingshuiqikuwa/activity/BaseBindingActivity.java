/*
 * Shared by the two binding pages. It reads a device name, sends a bind request for the given MAC,
 * and on success closes both the add-device page and this page. Subclasses must create
 * deviceBindingPresenter before bindDevice or onDestroy run, because neither of them checks it for
 * null.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceBindingContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceBindingPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 配网绑定和扫码绑定共用: 填写设备名称后绑定设备
 */
public abstract class BaseBindingActivity extends BaseTitleActivity implements DeviceBindingContact.View {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    protected DeviceBindingPresenter deviceBindingPresenter;

    protected void bindDevice(String mac) {
        String name = etDeviceName.getText().toString().trim();
        // An empty name stops here with a toast. Otherwise the last three bind arguments are
        // always null.
        if (StringUtils.isEmpty(name)) {
            MyToast.showToast(getString(R.string.input_device_name_text));
        } else {
            // 设备类型由添加设备页保存
            deviceBindingPresenter.bindingDevice(mac, name, PreferencesUtils.getString(this, "device_type"),
                    null, null, null);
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
     * 绑定成功: 关闭添加设备页, 回到设备列表
     */
    @Override
    public void bindingDeviceSucc(BaseResult result) {
        if (result.errcode == 0) {
            MyToast.showToast(getString(R.string.bind_device_succ_text));
            // AddDeviceActivity is finished through the shared stack by its simple name, then this
            // page closes, so back navigation skips the add-device step.
            ActivityStack.finishActivity(AddDeviceActivity.class.getSimpleName());
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void bindingDeviceFail(String error) {
        // Only a generic network message is shown; the error text goes to the log.
        Log.d(TAG, "bindingDeviceFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Subclasses must have assigned the presenter by now.
        deviceBindingPresenter.dispose();
        super.onDestroy();
    }
}
