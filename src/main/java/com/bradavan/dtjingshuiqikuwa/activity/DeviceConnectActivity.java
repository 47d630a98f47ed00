package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceBindingContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceBindingPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 配网绑定 (connect_type 1). 设备配网无法在本机进行: 设备交给App的MAC由用户在输入框中填写 (代替步骤), 之后照常绑定.
 */
public class DeviceConnectActivity extends BaseTitleActivity implements DeviceBindingContact.View {

    @BindView(R.id.et_device_mac)
    EditText etDeviceMac;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    private DeviceBindingPresenter deviceBindingPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_connect;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.device_connect_title));
        deviceBindingPresenter = new DeviceBindingPresenter(this);
    }

    @OnClick(R.id.tv_bind)
    void bind() {
        String mac = etDeviceMac.getText().toString().trim();
        String name = etDeviceName.getText().toString().trim();
        if (StringUtils.isEmpty(mac)) {
            MyToast.showToast(getString(R.string.input_device_mac_text));
        } else if (StringUtils.isEmpty(name)) {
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
            ActivityStack.finishActivity(AddDeviceActivity.class.getSimpleName());
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void bindingDeviceFail(String error) {
        Log.d(TAG, "bindingDeviceFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        deviceBindingPresenter.dispose();
        super.onDestroy();
    }
}
