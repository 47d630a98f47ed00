/*
 * Base class for the app's pages. onCreate registers the page in ActivityStack, sets the subclass
 * layout, binds views with ButterKnife, styles the status bar and then calls initView, so bound
 * fields and the title bar are ready inside initView. The title-bar helpers look views up by id
 * and do nothing when the layout lacks them. One ProgressDialog per page is created lazily and
 * reused, and onDestroy dismisses it and removes the page from the stack.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * 带标题栏的Activity基类: 标题栏 (layout_title) 的 click_left / tv_title / img_right 按 id 查找, 可以不存在.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    /**
     * getClass() gives the runtime subclass, so in AddrManageActivity the tag is
     * "AddrManageActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        setContentView(getLayoutResID());
        // Must follow setContentView so the @BindView targets exist. initView runs last because
        // subclasses use those fields.
        ButterKnife.bind(this);
        setStatusBar();
        initView(savedInstanceState);
    }

    protected abstract int getLayoutResID();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 默认白色状态栏, 深色字体
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    /**
     * 显示返回按钮, 点击关闭页面
     */
    protected void commonBack(boolean show) {
        View clickLeft = findViewById(R.id.click_left);
        if (clickLeft == null) {
            return;
        }
        clickLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        // The click listener is set even when the button is hidden.
        clickLeft.setOnClickListener(v -> finish());
    }

    protected void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setRightImg(int resId) {
        ImageView imgRight = findViewById(R.id.img_right);
        if (imgRight != null) {
            imgRight.setImageResource(resId);
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    protected void showProgressDialog(String text, boolean cancelable, boolean cancelOnTouchOutside) {
        // Later calls reuse the same dialog and only update its message and cancel flags.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        progressDialog.show();
    }

    protected void closeProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so callbacks and
        // onDestroy can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected boolean isMarshmallow() {
        // VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a finished
        // page.
        closeProgressDialog();
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
