/*
 * Replaces the base status-bar styling with ImmersionBar and narrows initView to a version with no
 * arguments.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.dtlib.bar.ImmersionBar;

/**
 * 沉浸式状态栏的Activity基类 (ImmersionBar)
 */
public abstract class CustomBarActivity extends BaseTitleActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initView();
    }

    protected abstract void initView();

    @Override
    protected void setStatusBar() {
        // The base onCreate calls this before initView, so mImmersionBar already exists when a
        // subclass's initView runs.
        initImmersionBar();
    }

    /**
     * 子类先调用super, 再在mImmersionBar上设置自己的样式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a page destroyed before initImmersionBar assigned the field.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
