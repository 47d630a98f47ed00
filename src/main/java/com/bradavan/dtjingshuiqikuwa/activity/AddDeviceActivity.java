/*
 * Lets the user pick a device brand, then a series, then a model from lists served through
 * AddDevicePresenter, then looks up the device type and opens a connect or scan screen. Clicks
 * call the presenter, which reports back through the AddDeviceContact.View callbacks. Each list
 * callback puts a header entry at index 0 and shows the list in a MyPopupUtils dialog. Picking an
 * item fills the matching TextView and clears the fields that depend on it. The camera permission
 * for scanning goes through EasyPermissions, and the presenter is disposed in onDestroy.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.AddDeviceContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.AddDevicePresenter;
import com.bradavan.dtjingshuiqikuwa.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceModelResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceTypeResult;
import com.bradavan.dtjingshuiqikuwa.util.MyPopupUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AddDeviceActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks, AddDeviceContact.View {

    @BindView(R.id.tv_device_brand)
    TextView tvDeviceBrand;
    @BindView(R.id.tv_device_series)
    TextView tvDeviceSeries;
    @BindView(R.id.tv_device_model)
    TextView tvDeviceModel;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;

    private Context context;
    private String deviceType;
    /**
     * Request code that onPermissionsGranted and onPermissionsDenied check to recognise the camera
     * request made in getDeviceTypeSucc.
     */
    private final int REQUEST_PERMISSION = 99;
    private AddDevicePresenter addDevicePresenter;
    private List<String> brandNameLists, seriesNameLists, modelNameLists;
    private MyPopupUtils myPopupUtils;
    /**
     * Tags passed to selectDeviceInfoDialog so the shared click listener knows which TextView to
     * fill.
     */
    private int BRAND_TYPE = 1, SERIES_TYPE = 2, MODEL_TYPE = 3;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        addDevicePresenter = new AddDevicePresenter(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    @OnClick({R.id.tv_device_brand, R.id.tv_device_series, R.id.tv_device_model, R.id.tv_next_step})
    void viewClick(View view) {
        // Brand and series are read before the switch because the series and model requests are
        // keyed by them.
        String brand = tvDeviceBrand.getText().toString().trim();
        String series = tvDeviceSeries.getText().toString().trim();

        switch (view.getId()) {
            case R.id.tv_device_brand: //设备品牌
                addDevicePresenter.getDeviceBrand();
                break;
            case R.id.tv_device_series: //设备系列
                // The series list depends on the brand, so no request is sent while the brand
                // field is empty.
                if (StringUtils.isEmpty(brand)) {
                    MyToast.showToast(getString(R.string.input_device_text01));
                    return;
                }
                addDevicePresenter.getDeviceSeries(brand);
                break;
            case R.id.tv_device_model: //设备型号
                if (StringUtils.isEmpty(brand)) {
                    MyToast.showToast(getString(R.string.input_device_text01));
                    return;
                }
                // Brand is checked before series, so the toast names the first missing field.
                if (StringUtils.isEmpty(series)) {
                    MyToast.showToast(getString(R.string.input_device_text02));
                    return;
                }
                addDevicePresenter.getDeviceModel(brand, series);
                break;
            case R.id.tv_next_step:
                getDeivceType();//下一步
                break;
            default:
                break;
        }
    }

    /**
     * 添加设备的下一步，获取设备类型
     */
    private void getDeivceType() {
        // All three fields must be filled; they are checked from brand to model, and the first
        // empty one stops the request with its own message.
        String brand = tvDeviceBrand.getText().toString().trim();
        if (StringUtils.isEmpty(brand)) {
            MyToast.showToast(getResources().getString(R.string.input_device_text01));
            return;
        }
        String series = tvDeviceSeries.getText().toString().trim();
        if (StringUtils.isEmpty(series)) {
            MyToast.showToast(getResources().getString(R.string.input_device_text02));
            return;
        }
        String model = tvDeviceModel.getText().toString().trim();
        if (StringUtils.isEmpty(model)) {
            MyToast.showToast(getResources().getString(R.string.input_device_text03));
            return;
        }

        addDevicePresenter.getDeviceType(brand, series, model);
    }

    @Override
    public void showDialog(String content) {
        showProgressDialog(content, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    /**
     * 获取设备品牌成功
     *
     * @param deviceBrandResult
     */
    @Override
    public void getDeviceBrandSucc(DeviceBrandResult deviceBrandResult) {
        // errcode 0 means success; any other code shows the server's errmsg. A null or empty name
        // array shows neither a dialog nor a message.
        if (deviceBrandResult.errcode == 0) {
            String[] brandNames = deviceBrandResult.data.brand_names;
            if (brandNames != null && brandNames.length > 0) {
                brandNameLists = new ArrayList<>();
                // Header entry at position 0, which the click listener ignores, so real names
                // start at index 1; e.g. server names [A, B] become [brand_header, A, B].
                brandNameLists.add("brand_header");
                for (String brandName : brandNames) {
                    brandNameLists.add(brandName);
                }

                selectDeviceInfoDialog(BRAND_TYPE, brandNameLists);
            }
        } else {
            MyToast.showToast(deviceBrandResult.errmsg);
        }
    }

    /**
     * 获取设备系列成功
     *
     * @param deviceSeriesResult
     */
    @Override
    public void getDeviceSeriesSucc(DeviceSeriesResult deviceSeriesResult) {
        if (deviceSeriesResult.errcode == 0) {
            String[] seriesNames = deviceSeriesResult.data.series_names;
            if (seriesNames != null && seriesNames.length > 0) {
                seriesNameLists = new ArrayList<>();
                // Same header convention as the brand list; position 0 is never selectable.
                seriesNameLists.add("series_header");
                for (String seriesName : seriesNames) {
                    seriesNameLists.add(seriesName);
                }

                selectDeviceInfoDialog(SERIES_TYPE, seriesNameLists);
            }
        } else {
            MyToast.showToast(deviceSeriesResult.errmsg);
        }
    }

    /**
     * 获取设备型号成功
     *
     * @param deviceModelResult
     */
    @Override
    public void getDeviceModelSucc(DeviceModelResult deviceModelResult) {
        if (deviceModelResult.errcode == 0) {
            String[] modelNames = deviceModelResult.data.model_names;
            if (modelNames != null && modelNames.length > 0) {
                modelNameLists = new ArrayList<>();
                // Same header convention; the chosen model is the last value getDeivceType needs.
                modelNameLists.add("model_header");
                for (String modelName : modelNames) {
                    modelNameLists.add(modelName);
                }

                selectDeviceInfoDialog(MODEL_TYPE, modelNameLists);
            }
        } else {
            MyToast.showToast(deviceModelResult.errmsg);
        }
    }

    @Override
    public void getDeviceTypeSucc(DeviceTypeResult deviceTypeResult) {
        if (deviceTypeResult.errcode == 0) {
            DeviceTypeResult.DeviceTypeData deviceTypeData = deviceTypeResult.data;
            deviceType = deviceTypeData.type;
            // The type is saved under the "device_type" preference before navigating, so it is
            // still available after this screen is left.
            PreferencesUtils.putString(context, "device_type", deviceType);

            // connect_type 1 opens DeviceConnectActivity; 3 or 4 open DeviceScanActivity once the
            // camera check passes; any other value does nothing.
            if (deviceTypeData.connect_type == 1) {
                Intent intent = new Intent(this, DeviceConnectActivity.class);
                startActivity(intent);
            } else if (deviceTypeData.connect_type == 3 || deviceTypeData.connect_type == 4) {
                // The runtime camera check runs only when isMarshmallow() returns true; otherwise
                // scanning opens directly.
                if (isMarshmallow()) {
                    String[] perms = {Manifest.permission.CAMERA};
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        Intent intent = new Intent(context, DeviceScanActivity.class);
                        startActivity(intent);
                    } else {
                        // When the user grants the request, onPermissionsGranted opens the scan
                        // screen, so the flow continues there.
                        EasyPermissions.requestPermissions(this, "相机权限",
                                REQUEST_PERMISSION, Manifest.permission.CAMERA);
                    }
                } else {
                    Intent intent = new Intent(context, DeviceScanActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            MyToast.showToast(deviceTypeResult.errmsg);
        }
    }

    /**
     * 展示选择设备品牌、型号、系列
     *
     * @param type
     * @param nameList
     */
    private void selectDeviceInfoDialog(final int type, List<String> nameList) {
        // Created once and reused for brand, series and model lists.
        if (myPopupUtils == null) {
            myPopupUtils = new MyPopupUtils(this);
        }

        myPopupUtils.selectDeviceDialog(nameList, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header, so a tap on it does nothing and the dialog stays open.
                if (position == 0) {
                } else {
                    myPopupUtils.dialogDismiss();
                    List<String> dataList = adapter.getData();
                    // Choosing a brand clears series and model, and choosing a series clears
                    // model, because the later lists were fetched for the earlier values.
                    if (type == BRAND_TYPE) {
                        tvDeviceBrand.setText(dataList.get(position));
                        tvDeviceSeries.setText("");
                        tvDeviceModel.setText("");
                    } else if (type == SERIES_TYPE) {
                        tvDeviceSeries.setText(dataList.get(position));
                        tvDeviceModel.setText("");
                    } else if (type == MODEL_TYPE) {
                        tvDeviceModel.setText(dataList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            Intent intent = new Intent(context, DeviceScanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            MyToast.showToast("请求相机权限失败");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before super.onDestroy, so it is released while the activity
        // is still intact.
        addDevicePresenter.dispose();
        super.onDestroy();
    }
}
