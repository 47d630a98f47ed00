package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtlib.bar.ImmersionBar;

import butterknife.ButterKnife;

/**
 * 沉浸式状态栏的Activity基类 (ImmersionBar)
 */
public abstract class CustomBarActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected ImmersionBar mImmersionBar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        setContentView(getLayoutResID());
        ButterKnife.bind(this);
        initImmersionBar();
        initView();
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    /**
     * 子类先调用super, 再在mImmersionBar上设置自己的样式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void showProgressDialog(String text, boolean cancelable, boolean cancelOnTouchOutside) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        progressDialog.show();
    }

    protected void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
