/*
 * Confirms a finished registration, and its one button closes the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * 注册成功 (注册时已登录, 登录页已关闭)
 */
public class RegisterSuccActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_succ;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.register_succ_title));
    }

    /**
     * 回到打开登录页之前的页面 (首页)
     */
    @OnClick(R.id.tv_go_main)
    void goMain() {
        // Finishing returns to whichever page lies beneath in the back stack.
        finish();
    }
}
