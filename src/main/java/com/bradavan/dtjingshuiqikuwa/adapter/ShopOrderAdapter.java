/*
 * Shows order-category entries as an icon plus a name, reusing item_shop_entry as MyShopAdapter
 * does.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.ShopOrderResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 商城订单入口: icon and name.
 */
public class ShopOrderAdapter extends BaseQuickAdapter<ShopOrderResult, BaseViewHolder> {

    public ShopOrderAdapter() {
        super(R.layout.item_shop_entry);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopOrderResult item) {
        // orderImage is taken as a drawable resource id, so it must name a packaged image rather
        // than a URL.
        helper.setImageResource(R.id.img_entry_icon, item.orderImage)
                .setText(R.id.tv_entry_name, item.orderName);
    }
}
