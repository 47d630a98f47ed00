/*
 * Binds one saved delivery address per row from item_my_addr, showing the contact name, a region
 * line and the street address. Taps on the edit and delete areas go to the adapter's child-click
 * listener.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的地址: contact, region and street, with edit (ll_edit) and delete (ll_del) buttons.
 */
public class MyAddrAdapter extends BaseQuickAdapter<UserAddrResult.UserAddrData, BaseViewHolder> {

    public MyAddrAdapter(Context context) {
        super(R.layout.item_my_addr);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddrResult.UserAddrData item) {
        // The region line is province, city and district joined by single spaces. For example "A",
        // "B" and "C" give "A B C".
        helper.setText(R.id.tv_contact_name, item.contact_name)
                .setText(R.id.tv_addr_region, item.province + " " + item.city + " " + item.district)
                .setText(R.id.tv_addr_detail, item.address)
                .addOnClickListener(R.id.ll_edit, R.id.ll_del);
    }
}
