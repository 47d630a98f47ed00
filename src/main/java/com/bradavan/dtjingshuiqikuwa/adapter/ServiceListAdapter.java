/*
 * Shows each service record as a localized type label and its description text.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 服务记录: service type (1 安装, 2 拆机, 3 售后) and the description.
 */
public class ServiceListAdapter extends BaseQuickAdapter<ServiceListResult.ServiceList, BaseViewHolder> {

    private static final int[] TYPES = {R.string.adapter_service_install, R.string.adapter_service_dismantle,
            R.string.adapter_service_aftermarket};

    public ServiceListAdapter() {
        super(R.layout.item_service_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListResult.ServiceList item) {
        // service_type maps onto TYPES by subtracting one, so 1 gives install and 3 gives
        // aftermarket. Values of 0, below 0, or 4 and above fall outside the array and show an
        // empty label instead of throwing.
        boolean known = item.service_type >= 1 && item.service_type <= TYPES.length;
        helper.setText(R.id.tv_service_type, known ? mContext.getString(TYPES[item.service_type - 1]) : "")
                .setText(R.id.tv_service_descript, item.descript);
    }
}
