/*
 * Shows the user's devices as a paged list with pull-to-refresh and load-more, and lets a tapped
 * device be renamed or unbound. Every list load goes through request(), and isReflesh decides two
 * things: whether page resets to 1, and whether the reply replaces or extends the list in
 * getDeviceListSucc. Renaming takes two server round trips. getDeviceInfo fetches the device's
 * details, and getDeviceInfoSucc then opens a name dialog whose OK sends editDeviceInfo. A
 * successful rename or unbind reloads from page 1. Both presenters are released in onDestroy.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.CommanDeviceAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceEditContact;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceListContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceEditPresenter;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

/**
 * 我的设备: 分页列表, 点击设备可改名、解除绑定
 */
public class DeviceListActivity extends BaseTitleActivity implements DeviceListContact.View, DeviceEditContact.View {

    private Context context;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    private CommanDeviceAdapter deviceAdapter;
    /**
     * The next page to ask for. request() resets it to 1 on a refresh, and it only advances after
     * a successful reply, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * A page shorter than this means the server has no more rows. For example, a reply of 13 rows
     * ends loading, while a reply of 20 rows lets load-more fire again.
     */
    private final int PAGE_SIZE = 20;
    /**
     * True for the first load, for pull-to-refresh and for reloads after an edit or unbind; false
     * only while a load-more runs.
     */
    private boolean isReflesh = true;
    private DeviceListPresenter deviceListPresenter;
    private DeviceEditPresenter deviceEditPresenter;
    /**
     * Set when rename is chosen and read by the rename dialog's OK handler. The device-info
     * callback gets no device argument, so the id is kept here between the two requests.
     */
    private String editDeviceId;            // 正在改名的设备

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getString(R.string.device_list_text));
        deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter = new CommanDeviceAdapter();
        deviceRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.layout_common_device_empty,
                (ViewGroup) deviceRecycler.getParent(), false));
        // Load-more keeps the current page value, which already points past the last page
        // received.
        deviceAdapter.setOnLoadMoreListener(() -> {
            isReflesh = false;
            request();
        }, deviceRecycler);
        // The tapped row's data object is handed to the menu, so the menu works on exactly that
        // device's id and name.
        deviceAdapter.setOnItemClickListener((adapter, view, position) ->
                showDeviceMenu((DeviceListResult.DeviceListData) adapter.getData().get(position)));
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // Shows the spinner for the first request made at the end of initView.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more is switched off while page 1 reloads, so an append can't start during a
            // refresh. Both list callbacks switch it back on.
            deviceAdapter.setEnableLoadMore(false);
            isReflesh = true;
            request();
        });
        deviceListPresenter = new DeviceListPresenter(this);
        deviceEditPresenter = new DeviceEditPresenter(this);
        // The first load uses page 1, because isReflesh starts out true.
        request();
    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }
        // The page number is sent as a string, for example "2" for the second page.
        deviceListPresenter.getDeviceList(page + "");
    }

    /**
     * 设备操作: 改名 / 解除绑定
     */
    private void showDeviceMenu(DeviceListResult.DeviceListData device) {
        // Index 0 is rename and index 1 is unbind, matching the which check below.
        String[] items = {getString(R.string.rename_device_text), getString(R.string.unbind_device_text)};
        new AlertDialog.Builder(context).setTitle(device.device_name).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // 先取设备详情, 改名时保留地区和地址
                editDeviceId = device.device_id;
                deviceEditPresenter.getDeviceInfo(device.device_id);
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setTitle(getString(R.string.confirm_unbind_device_text));
                confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Unbinding is only sent after the user confirms. On success,
                        // unbindingDeviceSucc reloads the list.
                        deviceListPresenter.unbindingDevice(device.device_id);
                    }
                }).show();
            }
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
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        // Runs on every reply, undoing the switch-off made by the refresh listener.
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (deviceListResult.errcode == 0) {
            // Advances only on errcode 0. For example, after page 1 arrives page becomes 2, and
            // the next load-more asks for "2".
            page++;
            // A null data list counts as 0 rows, which also ends load-more.
            int size = deviceListResult.data == null ? 0 : deviceListResult.data.size();
            if (isReflesh) {
                // A refresh replaces the whole list, even with no rows, so devices that were
                // removed or renamed don't linger from earlier pages.
                deviceAdapter.setNewData(deviceListResult.data);
            } else if (size > 0) {
                deviceAdapter.addData(deviceListResult.data);
            }
            if (size < PAGE_SIZE) {
                // Passing isReflesh hides the end footer after a refresh and shows it after the
                // last load-more page.
                deviceAdapter.loadMoreEnd(isReflesh);
            } else {
                deviceAdapter.loadMoreComplete();
            }
        } else {
            // Only a load-more has a footer to mark as failed. A failed refresh keeps the old rows
            // and just shows the message.
            if (!isReflesh) {
                deviceAdapter.loadMoreFail();
            }
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String error) {
        Log.d(TAG, "getDeviceListFail: " + error);
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            deviceAdapter.loadMoreFail();
        }
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    public void unbindingDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            MyToast.showToast(getString(R.string.unbind_device_succ_text));
            // Reloads from page 1 so the unbound device leaves the list.
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void unbindDeviceFail(String error) {
        Log.d(TAG, "unbindDeviceFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    /**
     * 设备详情返回后弹出改名框
     */
    @Override
    public void getDeviceInfoSucc(DeviceInfoResult deviceInfoResult) {
        // On a server error no dialog opens, so editDeviceId stays set until the next rename is
        // chosen.
        if (deviceInfoResult.errcode != 0) {
            MyToast.showToast(deviceInfoResult.errmsg);
            return;
        }
        DeviceInfoResult.DeviceInfoData info = deviceInfoResult.data;
        // A fresh field is built for each dialog, prefilled with the device's current name.
        EditText etName = new EditText(context);
        etName.setSingleLine();
        etName.setHint(R.string.input_device_name_text);
        etName.setText(info.device_name);
        new AlertDialog.Builder(context).setTitle(R.string.rename_device_text).setView(etName)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = etName.getText().toString().trim();
                    // The positive button has already closed the dialog, so a blank name means
                    // starting the rename again from the menu.
                    if (StringUtils.isEmpty(name)) {
                        MyToast.showToast(getString(R.string.input_device_name_text));
                    } else {
                        // Province, city, district and address are sent back exactly as fetched,
                        // so only the name changes.
                        deviceEditPresenter.editDeviceInfo(editDeviceId, name, info.province, info.city,
                                info.district, info.address);
                    }
                }).show();
    }

    @Override
    public void getDeviceInfoFail(String error) {
        Log.d(TAG, "getDeviceInfoFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    public void editDeviceInfoSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            MyToast.showToast(getString(R.string.modify_succ_text));
            // Reloads from page 1 so the new name shows.
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void editDeviceInfoFail(String error) {
        Log.d(TAG, "editDeviceInfoFail: " + error);
        MyToast.showToast(getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        deviceListPresenter.dispose();
        deviceEditPresenter.dispose();
        super.onDestroy();
    }
}
