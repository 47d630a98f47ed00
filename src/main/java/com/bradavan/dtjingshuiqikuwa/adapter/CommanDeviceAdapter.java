/*
 * Lists devices by name only; DeviceListActivity uses it for its device list.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 选择设备的列表: device name.
 */
public class CommanDeviceAdapter extends BaseQuickAdapter<DeviceListResult.DeviceListData, BaseViewHolder> {

    public CommanDeviceAdapter() {
        super(R.layout.item_comman_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResult.DeviceListData item) {
        // Only device_name is shown, so rows carry no state or id text.
        helper.setText(R.id.tv_device_name, item.device_name);
    }
}
