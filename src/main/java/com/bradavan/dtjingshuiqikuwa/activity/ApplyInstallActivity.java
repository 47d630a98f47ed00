/*
 * Collects an installation request: device model from BaseApplyActivity, contact name, phone,
 * region, street address and an optional note taken from etDescription. Region picking works like
 * the address page. Zone data is fetched on the first tap and cached, but the picker keeps only
 * the province, city and district names. Commit validates in a fixed order and sends the request
 * through the presenter, and the result closes the page on success.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyInstallContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ApplyInstallPresenter;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.List;

/**
 * 申请安装: 设备型号、联系人、电话、地区、地址、备注
 */
public class ApplyInstallActivity extends BaseApplyActivity implements ApplyInstallContract.View {

    @BindView(R.id.et_contact_name)
    EditText etContactName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.et_address)
    EditText etAddress;
    private ApplyInstallPresenter applyInstallPresenter;
    private PickWidgetUtils pickWidgetUtils = new PickWidgetUtils();
    private List<AddressZoneResult.ProvinceBean> addrData = null;    // 地区数据, 第一次选择时获取
    /**
     * Only names are kept, so no region codes are sent with the request.
     */
    private String province, city, district;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply_install;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.apply_install_title));
        applyInstallPresenter = new ApplyInstallPresenter(this);
    }

    @OnClick({R.id.ll_model, R.id.ll_region, R.id.tv_commit})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_model:
                selectModel(applyInstallPresenter::getDeviceInfo);
                break;
            case R.id.ll_region:
                hideKeyboard(v);
                // The first tap only requests zones and getZoneSucc opens the picker. A failed
                // request leaves addrData null, so the next tap asks again.
                if (addrData == null) {
                    applyInstallPresenter.getZone();
                } else {
                    pickAddr();
                }
                break;
            case R.id.tv_commit:
                String username = etContactName.getText().toString().trim();
                String mobile = etMobile.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                // checkQuestion is not called here, so no problem type is needed and the note may
                // be empty. Only the first failing check shows a toast.
                if (model == null) {
                    MyToast.showToast(getString(R.string.select_device_model_text));
                } else if (StringUtils.isEmpty(username)) {
                    MyToast.showToast(getString(R.string.input_contact_name_text));
                } else if (!StringUtils.isMobilePhone(mobile)) {
                    MyToast.showToast(getString(R.string.error_invalid_phone_text));
                } else if (StringUtils.isEmpty(district)) {
                    MyToast.showToast(getString(R.string.select_region_text));
                } else if (StringUtils.isEmpty(address)) {
                    MyToast.showToast(getString(R.string.input_detail_addr_text));
                } else {
                    // model[0..2] are brand, series and model names; the note is sent trimmed.
                    applyInstallPresenter.applyInstall(province, city, district, address, model[0], model[1], model[2],
                            username, mobile, etDescription.getText().toString().trim());
                }
                break;
        }
    }

    private void pickAddr() {
        // The previous names are passed so a second pick opens on the earlier choice.
        pickWidgetUtils.selectDistrict(this, province, city, district, addrData, (provinces, citys, countys) -> {
            province = provinces.getName();
            city = citys.getName();
            district = countys.getName();
            tvRegion.setText(province + city + district);
        });
    }

    @Override
    public void getZoneSucc(AddressZoneResult result) {
        if (result.getErrcode() == 0) {
            // Once cached, later region taps skip the request.
            addrData = result.getData();
            pickAddr();
        } else {
            MyToast.showToast(result.getErrmsg());
        }
    }

    @Override
    public void applyInstallSucc(BaseResult result) {
        applyResult(result);
    }

    @Override
    protected void onDestroy() {
        applyInstallPresenter.dispose();
        super.onDestroy();
    }
}
