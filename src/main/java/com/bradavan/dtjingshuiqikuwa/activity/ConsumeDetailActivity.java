/*
 * Shows the spending-details screen: it only inflates its layout, turns on the common back button
 * and sets the title, and it loads no data.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.dtjingshuiqikuwa.R;

//消费明细
public class ConsumeDetailActivity extends BaseTitleActivity{


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_consume_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        commonBack(true);
        setTitle(getResources().getString(R.string.pay_detail_text));

    }
}
