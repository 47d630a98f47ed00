/*
 * Fills one notification row per NotificationData and loads the icon from a URL through Picasso,
 * with a packaged fallback image. Taps on the row body and on the delete label go to the adapter's
 * child-click listener.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.widget.ImageView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * 消息列表: icon, type, title, content and time, a dot while unread; ll_notification opens it, tv_delete deletes it.
 */
public class NotificationAdapter extends BaseQuickAdapter<NotificationResult.NotificationData, BaseViewHolder> {

    public NotificationAdapter() {
        super(R.layout.item_notification);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationResult.NotificationData item) {
        helper.setText(R.id.tv_notify_type, item.msg_type_name)
                .setText(R.id.tv_notify_title, item.title)
                .setText(R.id.tv_notify_content, item.content)
                .setGone(R.id.tv_notify_content, !StringUtils.isEmpty(item.content))
                .setText(R.id.tv_notify_time, item.ctime)
                .setVisible(R.id.view_unread, item.is_read == 0)
                .addOnClickListener(R.id.ll_notification, R.id.tv_delete);
        Picasso.with(mContext)
                .load(StringUtils.isEmpty(item.icon) ? null : item.icon)
                .placeholder(R.mipmap.icon_notify)
                .error(R.mipmap.icon_notify)
                .into((ImageView) helper.getView(R.id.img_notify_icon));
    }
}
