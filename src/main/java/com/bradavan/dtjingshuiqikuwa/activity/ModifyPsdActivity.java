/*
 * Changes the password. It checks three fields locally, then gives the old and new password to the
 * presenter. When the server reports errcode 0, it sets type to 2 on the current user object and
 * clears the current user. It then opens the login screen and calls ActivityStack.finishOther,
 * forcing a fresh login. Every result path closes the progress dialog, and onDestroy disposes the
 * presenter.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.contract.ModifyPsdContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ModifyPsdPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

public class ModifyPsdActivity extends BaseTitleActivity implements ModifyPsdContact.View {

    @BindView(R.id.et_original_psd)
    EditText etOriginalPsd;

    @BindView(R.id.et_new_psd)
    EditText etNewPsd;

    @BindView(R.id.et_confirm_psd)
    EditText etConfirmPsd;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private ModifyPsdPresenter modifyPsdPresenter;

    private User currentUser = null; // 当前用户

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_psd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);

        currentUser = Application.getInstance().getCurrentUser();

        modifyPsdPresenter = new ModifyPsdPresenter(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Sets the status bar to white through StatusBarUtil after the base class setup, so this
        // colour wins over the base one.
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    @OnClick(R.id.tv_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                modifyPassword();
                break;

            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first one that fails: empty fields, then a mismatch,
     * then length. Example: "abcdef" with confirmation "abcdeg" fails the mismatch check. "abc12"
     * entered in both fails the length check (5 < 6). The old password is checked only for
     * emptiness.
     */
    public void modifyPassword() {
        String oldPasswordStr = etOriginalPsd.getText().toString().trim();
        String newPasswordStr = etNewPsd.getText().toString().trim();
        String confirmPasswordStr = etConfirmPsd.getText().toString().trim();

        if (StringUtils.isEmpty(oldPasswordStr) || StringUtils.isEmpty(newPasswordStr)
                || StringUtils.isEmpty(confirmPasswordStr)) {

            MyToast.showToast("密码输入不能为空");
        } else if (!newPasswordStr.equals(confirmPasswordStr)) {
            MyToast.showToast("两次输入新密码不同");
        } else if (newPasswordStr.length() < 6 || confirmPasswordStr.length() < 6) {
            MyToast.showToast("密码长度不能小于6位");
        } else {
            // Only the old and new values are sent; the confirmation was used only for the local
            // match check.
            modifyPsdPresenter.modifyPassword(oldPasswordStr, newPasswordStr);
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }


    @Override
    public void modifyPsdSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // Sets type on the user object still held by the Application, before that reference is
            // cleared on the next line.
            Application.getInstance().getCurrentUser().type = 2;
            Application.getInstance().setCurrentUser(null);

            // Starts the login screen before finishOther is called with its simple name.
            startActivity(LoginActivity.class);
            ActivityStack.finishOther(LoginActivity.class.getSimpleName());
            MyToast.showToast("密码修改成功，请重新登录！");

        } else {
            MyToast.showToast(baseResult.errmsg);
        }
        // Runs after both branches, so the dialog closes whether the server accepted or rejected
        // the change.
        closeProgressDialog();
    }

    @Override
    public void modifyPsdFail(String error) {
        Log.d(TAG, "modifyPsdFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
        // Shows a generic network error and closes the dialog; the raw error is only logged.
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        modifyPsdPresenter.dispose();
        super.onDestroy();
    }
}
