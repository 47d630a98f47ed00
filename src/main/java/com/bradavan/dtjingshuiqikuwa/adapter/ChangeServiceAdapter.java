/*
 * Draws the service-progress timeline, one row per step, with every step type sharing one layout.
 * The item type sets the connector lines and whether the contact line can appear. The status field
 * sets the highlight colours.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.ChangeServiceResult;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 服务进度: one timeline row per step. SERVICE_ONE is the first step (no line above), SERVICE_FOUR the
 * last (no line below), SERVICE_THREE also shows the technician; a step with status != 0 is highlighted.
 */
public class ChangeServiceAdapter extends BaseMultiItemQuickAdapter<ChangeServiceResult, BaseViewHolder> {

    public ChangeServiceAdapter(Context context, List<ChangeServiceResult> data) {
        super(data);
        // Registers the same layout for each type from SERVICE_ONE through SERVICE_FOUR inclusive,
        // so the loop relies on those constants being consecutive ints.
        for (int type = ChangeServiceResult.SERVICE_ONE; type <= ChangeServiceResult.SERVICE_FOUR; type++) {
            addItemType(type, R.layout.item_service_step);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangeServiceResult item) {
        int type = item.getItemType();
        // The contact line is shown only on step three, and only when a username is present.
        boolean contact = type == ChangeServiceResult.SERVICE_THREE && !StringUtils.isEmpty(item.username);
        // setVisible uses INVISIBLE, so hidden connector lines keep their space and rows stay
        // aligned. setGone removes the contact view entirely when contact is false.
        helper.setText(R.id.tv_step_title, item.title)
                .setText(R.id.tv_step_time, item.createTime)
                .setTextColor(R.id.tv_step_title, mContext.getResources().getColor(
                        item.status != 0 ? R.color.main_theme_color : R.color.main_text_color))
                .setBackgroundRes(R.id.view_step_dot, item.status != 0 ? R.drawable.shape_item_dot_on : R.drawable.shape_item_dot_off)
                .setVisible(R.id.view_line_top, type != ChangeServiceResult.SERVICE_ONE)
                .setVisible(R.id.view_line_bottom, type != ChangeServiceResult.SERVICE_FOUR)
                .setGone(R.id.tv_step_contact, contact);
        if (contact) {
            // Fills the username and the contact phone into the adapter_service_contact format.
            helper.setText(R.id.tv_step_contact, mContext.getString(R.string.adapter_service_contact, item.username, item.contactPhone));
        }
    }
}
