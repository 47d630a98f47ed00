/*
 * Lists news items with a title, the update time and a cover image. The image URL is the domain
 * from the latest InfoListResult joined to each item's cover_img.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.widget.ImageView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * 资讯列表: cover image (domain + cover_img), title and update time.
 */
public class InfoListAdapter extends BaseQuickAdapter<InfoListResult.InfoListData, BaseViewHolder> {

    /**
     * Starts empty until setInfoListResult is called.
     */
    private String domain = "";

    public InfoListAdapter() {
        super(R.layout.item_info);
    }

    /**
     * Keeps the image domain of the latest page.
     */
    public void setInfoListResult(InfoListResult infoListResult) {
        // A null domain becomes empty, so URLs don't begin with "null". The new domain applies to
        // every row bound afterwards, including rows from older pages.
        domain = infoListResult.domain == null ? "" : infoListResult.domain;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoListResult.InfoListData item) {
        helper.setText(R.id.tv_info_title, item.title)
                .setText(R.id.tv_info_time, item.utime);
        Picasso.with(mContext)
                .load(StringUtils.isEmpty(item.cover_img) ? null : domain + item.cover_img)
                .placeholder(R.drawable.shape_item_image)
                .error(R.drawable.shape_item_image)
                .into((ImageView) helper.getView(R.id.img_info_cover));
    }
}
