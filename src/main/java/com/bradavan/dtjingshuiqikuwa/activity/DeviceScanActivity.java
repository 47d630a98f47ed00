/*
 * Handles a scanned code in one of two modes, chosen by the launching intent's extras. When extra
 * "type" is "FilterReset", the device-name row is hidden and confirm returns the entered code to
 * the caller with RESULT_OK. Any other or missing type leaves bundle null, and confirm binds the
 * device through the inherited bindDevice.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceBindingPresenter;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 扫码: 绑定设备 (connect_type 3/4), 或滤芯复位验证 (extras type "FilterReset", device_id, filterType).
 * 相机无法在本机使用: 二维码的内容由用户在输入框中填写 (代替步骤), 之后照常处理.
 */
public class DeviceScanActivity extends BaseBindingActivity {

    @BindView(R.id.et_scan_code)
    EditText etScanCode;
    @BindView(R.id.ll_device_name)
    View llDeviceName;
    private Bundle bundle;              // 滤芯复位时的参数, 绑定时为null

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_scan;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.device_scan_title));
        Bundle extras = getIntent().getExtras();
        // Calling equals on the constant tolerates a missing "type" extra, which then falls
        // through to bind mode.
        if (extras != null && "FilterReset".equals(extras.getString("type"))) {
            bundle = extras;
            // In reset mode no device is bound, so the name row is hidden.
            llDeviceName.setVisibility(View.GONE);
        }
        deviceBindingPresenter = new DeviceBindingPresenter(this);
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        String code = etScanCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            MyToast.showToast(getString(R.string.input_scan_code_text));
        } else if (bundle != null) {
            // 滤芯复位: 把扫码结果交回滤芯复位页
            Intent data = new Intent();
            // The code goes back under "deviceMac", together with the device_id and filterType
            // received on launch, unchanged.
            data.putExtra("deviceMac", code);
            data.putExtra("device_id", bundle.getString("device_id"));
            data.putExtra("filterType", bundle.getString("filterType"));
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Bind mode: the trimmed code is handed to the inherited binding flow.
            bindDevice(code);
        }
    }
}
