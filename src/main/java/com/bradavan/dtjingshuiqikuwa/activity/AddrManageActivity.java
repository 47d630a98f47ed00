/*
 * Creates or edits a delivery address through a form. In "Edit" mode it loads the stored address
 * through the presenter and fills the fields; otherwise the form starts empty and id stays null.
 * The region row fetches zone data once, caches it, and then opens a province/city/district picker
 * that sets both names and codes. Save validates the inputs in order and sends an add or an edit
 * request depending on whether id is set. Presenter callbacks show the outcome, and a successful
 * save closes the page.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.AddrManagerContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.AddrManagerPresenter;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DetailUserAddrResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.List;

/**
 * 新增 / 编辑收货地址: extra "Type" 为 "Add" 或 "Edit" (带 "id")
 */
public class AddrManageActivity extends BaseTitleActivity implements AddrManagerContact.View {

    @BindView(R.id.et_contact_name)
    EditText etContactName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_post_code)
    EditText etPostCode;
    private AddrManagerPresenter addrManagerPresenter;
    private PickWidgetUtils pickWidgetUtils = new PickWidgetUtils();
    private List<AddressZoneResult.ProvinceBean> addrData = null;    // 地区数据, 第一次选择时获取
    private String id;                  // 编辑的地址id, 新增时为null
    /**
     * Names and codes are always set together, either by the picker callback or by the loaded
     * detail. save() only checks that district is non-empty to confirm a region was chosen.
     */
    private String province, province_code, city, city_code, district, district_code;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_addr_manage;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        addrManagerPresenter = new AddrManagerPresenter(this);
        // Any other Type, including a missing extra, falls into add mode. That leaves id null, so
        // save() later calls addUserAddr.
        if ("Edit".equals(getIntent().getStringExtra("Type"))) {
            setTitle(getString(R.string.edit_addr_title));
            id = getIntent().getStringExtra("id");
            addrManagerPresenter.getDetailUserAddr(id);
        } else {
            setTitle(getString(R.string.add_addr_title));
        }
    }

    @OnClick({R.id.ll_region, R.id.tv_save})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_region:
                hideKeyboard(v);
                // addrData stays null until getZoneSucc stores it, so the first tap only sends the
                // request and the picker opens from that callback. If the zone request fails,
                // addrData stays null and the next tap asks again.
                if (addrData == null) {
                    addrManagerPresenter.getZone();
                } else {
                    pickAddr();
                }
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void pickAddr() {
        // The current names are passed so the picker can open on the previous selection, such as
        // the region loaded in edit mode. The displayed text joins the names with no separator.
        pickWidgetUtils.selectDistrict(this, province, city, district, addrData, (provinces, citys, countys) -> {
            province = provinces.getName();
            province_code = provinces.getId();
            city = citys.getName();
            city_code = citys.getId();
            district = countys.getName();
            district_code = countys.getId();
            tvRegion.setText(province + city + district);
        });
    }

    private void save() {
        String contactName = etContactName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String postCode = etPostCode.getText().toString().trim();
        // Only the first failing check shows a toast, and nothing is sent until every check
        // passes. The postcode is never checked, so an empty one is sent as an empty string.
        if (StringUtils.isEmpty(contactName)) {
            MyToast.showToast(getString(R.string.input_contact_name_text));
        } else if (!StringUtils.isMobilePhone(mobile)) {
            MyToast.showToast(getString(R.string.error_invalid_phone_text));
        } else if (StringUtils.isEmpty(district)) {
            MyToast.showToast(getString(R.string.select_region_text));
        } else if (StringUtils.isEmpty(address)) {
            MyToast.showToast(getString(R.string.input_detail_addr_text));
        } else if (id == null) {
            addrManagerPresenter.addUserAddr(province, province_code, city, city_code, district, district_code,
                    address, contactName, mobile, postCode);
        } else {
            addrManagerPresenter.editUserAddr(id, province, province_code, city, city_code, district, district_code,
                    address, contactName, mobile, postCode);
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

    @Override
    public void getDetailUserAddrSucc(DetailUserAddrResult result) {
        // A nonzero errcode leaves the form untouched and shows the server message.
        if (result.errcode == 0) {
            DetailUserAddrResult.DetailUserAddrData data = result.data;
            etContactName.setText(data.contact_name);
            etMobile.setText(data.mobile);
            etAddress.setText(data.address);
            etPostCode.setText(data.post_code);
            // Because these fields are filled here, saving without reopening the picker resends
            // the loaded region unchanged.
            province = data.province;
            province_code = data.province_code;
            city = data.city;
            city_code = data.city_code;
            district = data.district;
            district_code = data.district_code;
            tvRegion.setText(province + city + district);
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getDetailUserAddrFail(String error) {
        Log.d(TAG, "getDetailUserAddrFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    public void getZoneSucc(AddressZoneResult result) {
        if (result.getErrcode() == 0) {
            // Caching the list means later region taps open the picker without another request.
            addrData = result.getData();
            pickAddr();
        } else {
            MyToast.showToast(result.getErrmsg());
        }
    }

    @Override
    public void getZoneFail(String error) {
        Log.d(TAG, "getZoneFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    public void addUserAddrSucc(BaseResult result) {
        saveResult(result);
    }

    @Override
    public void addUserAddrFail(String error) {
        Log.d(TAG, "addUserAddrFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    public void editUserAddrSucc(BaseResult result) {
        saveResult(result);
    }

    @Override
    public void editUserAddrFail(String error) {
        Log.d(TAG, "editUserAddrFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    /**
     * 保存成功后返回地址列表 (列表在onResume刷新)
     */
    private void saveResult(BaseResult result) {
        // Add and edit both end here. Only errcode 0 closes the page; otherwise the page stays
        // open with the input intact so the user can retry.
        if (result.errcode == 0) {
            MyToast.showToast(getString(R.string.save_succ_text));
            finish();
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so presenter callbacks stop reaching views that are
        // being torn down.
        addrManagerPresenter.dispose();
        super.onDestroy();
    }
}
