/*
 * Lets the user edit their personal signature. initView fills the field from the current user and
 * creates the presenter with this screen as its view. Save trims the text, rejects it if empty or
 * longer than 20 characters, and otherwise sends it as the second of eleven setUserInfo arguments,
 * with the others null. On errcode 0 the signature is stored through UserDBHelper and the screen
 * closes; any other code shows the server's errmsg. onDestroy disposes the presenter.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.db.UserDBHelper;
import com.bradavan.dtjingshuiqikuwa.http.contract.SetUserInfoContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.SetUserInfoPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

public class ModifySignatureActivity extends BaseTitleActivity implements SetUserInfoContact.View {

    private Context context;
    @BindView(R.id.et_signature)
    EditText etSignature;

    @BindView(R.id.img_del)
    ImageView imgDel;

    @BindView(R.id.tv_save)
    TextView tvSave;

    private SetUserInfoPresenter setUserInfoPresenter;
    private User currentUser = null;
    /**
     * Keeps the exact submitted signature, so the success callback stores what was sent.
     */
    private String signature;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_signature;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getResources().getString(R.string.modify_signature_text));

        currentUser = Application.getInstance().getCurrentUser();
        // A null user or an empty saved signature leaves the field blank.
        if (currentUser != null) {
            if (!StringUtils.isEmpty(currentUser.signature)) {
                etSignature.setText(currentUser.signature);
            }
        }

        // Created here because onDestroy disposes it without a null check.
        setUserInfoPresenter = new SetUserInfoPresenter(this);
    }

    @OnClick({R.id.tv_save, R.id.img_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                modifySignature();
                break;

            case R.id.img_del: // 删除所有输入框中内容
                etSignature.setText("");
                break;

            default:
                break;
        }
    }

    private void modifySignature() {
        // Trimmed before checking, so leading and trailing spaces count neither toward emptiness
        // nor toward the 20-character limit.
        signature = etSignature.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            MyToast.showToast(getString(R.string.input_signature_text));
        } else if (signature.length() > 20) {
            MyToast.showToast(getString(R.string.signature_text_no_more_than20));
        } else {
            // The signature is the second argument; the other ten are null.
            setUserInfoPresenter.setUserInfo(null, signature, null, null, null, null, null, null, null, null, null);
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
    public void setUserInfoSucc(BaseResult baseResult) {
        // The local copy is updated only after the server returns errcode 0.
        if (baseResult.errcode == 0) {
            UserDBHelper.saveSignature(signature);
            finish();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void setUserInfoFail(String error) {
        Log.d(TAG, "setSignatureFail: " + error);
        // Closes the progress dialog before the generic network error toast; the detailed error is
        // only logged.
        closeProgressDialog();
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        setUserInfoPresenter.dispose();
        super.onDestroy();
    }
}
