/*
 * Shows each shop entry as an icon and a name in the shared item_shop_entry layout, which
 * ShopOrderAdapter also fills.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.MyShopResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的商城入口: icon and name.
 */
public class MyShopAdapter extends BaseQuickAdapter<MyShopResult, BaseViewHolder> {

    public MyShopAdapter() {
        super(R.layout.item_shop_entry);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShopResult item) {
        // shopListIcon is used as a drawable resource id, not as a URL, so it must name a packaged
        // image.
        helper.setImageResource(R.id.img_entry_icon, item.shopListIcon)
                .setText(R.id.tv_entry_name, item.shopListName);
    }
}
