/*
 * Binds a device from a MAC address the user types in. initView sets up the back button and title,
 * and stores a new DeviceBindingPresenter in the field inherited from BaseBindingActivity. The
 * bind button trims the text and passes it to the inherited bindDevice.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceBindingPresenter;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 配网绑定 (connect_type 1). 设备配网无法在本机进行: 设备交给App的MAC由用户在输入框中填写 (代替步骤), 之后照常绑定.
 */
public class DeviceConnectActivity extends BaseBindingActivity {

    @BindView(R.id.et_device_mac)
    EditText etDeviceMac;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_connect;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.device_connect_title));
        // Stored in the inherited field rather than a local, because this screen keeps no other
        // reference to the presenter.
        deviceBindingPresenter = new DeviceBindingPresenter(this);
    }

    @OnClick(R.id.tv_bind)
    void bind() {
        // Trimming makes input of only spaces count as empty, so it gets the prompt instead of a
        // bind request.
        String mac = etDeviceMac.getText().toString().trim();
        if (StringUtils.isEmpty(mac)) {
            MyToast.showToast(getString(R.string.input_device_mac_text));
        } else {
            // Only non-blank text reaches bindDevice.
            bindDevice(mac);
        }
    }
}
