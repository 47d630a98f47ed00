/*
 * Lists devices with a coloured network-state label. netstate is looked up in NETSTATES, and the
 * index found selects the text in STATES.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 我的设备: name and network state (netstate "0"/"1" = 4G offline/online, "2"/"3" = WiFi offline/online).
 */
public class DeviceFragmentAdapter extends BaseQuickAdapter<DeviceListResult.DeviceListData, BaseViewHolder> {

    /**
     * The position in this list indexes STATES, so the two must stay in the same order.
     */
    private static final List<String> NETSTATES = Arrays.asList("0", "1", "2", "3");
    private static final int[] STATES = {R.string.adapter_net_4g_offline, R.string.adapter_net_4g_online,
            R.string.adapter_net_wifi_offline, R.string.adapter_net_wifi_online};

    public DeviceFragmentAdapter() {
        super(R.layout.item_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResult.DeviceListData item) {
        // An unknown or null netstate gives -1, which shows empty text in the secondary colour.
        int state = NETSTATES.indexOf(item.netstate);
        // Indexes 1 and 3, the online states, use the theme colour.
        helper.setText(R.id.tv_device_name, item.device_name)
                .setText(R.id.tv_device_state, state < 0 ? "" : mContext.getString(STATES[state]))
                .setTextColor(R.id.tv_device_state, mContext.getResources().getColor(
                        state == 1 || state == 3 ? R.color.main_theme_color : R.color.sub_text_color));
    }
}
