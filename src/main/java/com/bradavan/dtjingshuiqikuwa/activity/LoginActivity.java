/*
 * Signs the user in with a phone number and password through LoginPresenter. The phone field is
 * prefilled from the last successful login kept in preferences. A successful reply is written to
 * UserManager, a local User record, preferences and the Application singleton. The screen then
 * either opens the main screen or, when launched with sourceType "ShopUrl", returns the product id
 * and page to its caller. In every success case the activity finishes.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.contract.LoginContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.LoginPresenter;
import com.bradavan.dtjingshuiqikuwa.result.LoginResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

public class LoginActivity extends CustomBarActivity implements LoginContact.View{

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    @BindView(R.id.tv_forget_psd)
    TextView tvForgetPsd;

    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    private LoginPresenter loginPresenter;

    /**
     * Phone number read from preferences at start; it is used only to prefill the field.
     */
    private String cachePhoneStr;
    private String phoneStr;               //登录请求所用的手机号, 请求期间改动输入框不影响它

    //密码是否隐藏
    private boolean passwordIsHidden = false;
    /**
     * These three extras decide where a successful login leads; see loginSucc.
     */
    private String sourceType;             //商品来源
    private String productId;              //商品ID
    private String page;                   //webview页面



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView() {
        // A missing extra reads as null. A null sourceType means a normal login that opens
        // MainActivity.
        sourceType = getIntent().getStringExtra("sourceType");
        productId = getIntent().getStringExtra("productId");
        page = getIntent().getStringExtra("page");

        // The cached phone is set before the text watcher is added, so prefilling does not trigger
        // the 11-character focus jump.
        cachePhoneStr = PreferencesUtils.getString(this, Constants.PHONE);
        if(!StringUtils.isEmpty(cachePhoneStr)) {
            etPhone.setText(cachePhoneStr);
            etPhone.setSelection(etPhone.getText().length());
        }
        etPhone.addTextChangedListener(new MyTextWatcher());
        loginPresenter = new LoginPresenter(this);
    }

    @OnClick({R.id.img_hide_password,R.id.tv_forget_psd, R.id.tv_register, R.id.tv_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:       //注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.img_hide_password:       //设置是否隐藏密码
                // Same toggle as on the password-reset screen: the flag starts false, so the first
                // tap masks the text.
                passwordIsHidden = !passwordIsHidden;
                if(passwordIsHidden) {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                if(etPassword.getText().length() > 0) {
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
            case R.id.tv_login:       //登录
                login();
                break;
            case R.id.tv_forget_psd:      //忘记密码
                startActivity(ForgetPsdActivity.class);
                break;

        }
    }

    /**
     * Validates the phone, then the password, then the password length, and stops at the first
     * failure with its toast.
     */
    private void login() {
        // Assigned before validation, so even a rejected attempt replaces the number that
        // loginSucc will use.
        phoneStr = etPhone.getText().toString().trim();
        if(StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            return;
        }

        String passwordStr = etPassword.getText().toString().trim();
        if(StringUtils.isEmpty(passwordStr)) {
            MyToast.showToast(getResources().getString(R.string.input_psd_tip_text));
            return;
        }

        // The length is counted after trimming, so a password of 5 characters plus spaces is
        // rejected.
        if(passwordStr.length() < 6) {
            MyToast.showToast(getString(R.string.passworid_length_error_text));
            return;
        }

        loginPresenter.login(phoneStr, passwordStr);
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
    public void loginSucc(LoginResult loginResult) {

        if(loginResult.errcode == 0) {
            // Updates the login state of the other module first; the local records below use the
            // same uid and token.
            UserManager.setLoginInfo(loginResult.data.uid, loginResult.data.token);
            User user = User.getUserById(loginResult.data.uid);
            // An existing record keeps its nickname. Only a newly created one is named after the
            // phone number.
            if(user == null) {
                user = new User();
                user.uid = loginResult.data.uid;
                user.nickname = phoneStr;
            }

            // This number prefills the field on the next launch.
            PreferencesUtils.putString(this, Constants.PHONE, phoneStr);
            user.token = loginResult.data.token;
            // Token and type are overwritten on every successful login, also for an existing
            // record, before it is saved.
            user.type = 1;
            user.save();

            // Marks the app as no longer exiting and registers the signed-in user.
            Application.getInstance().setExitApp(false);
            Application.getInstance().setCurrentUser(user);
            Application.getInstance().setLogin(this, true);
            // null opens MainActivity. "ShopUrl" passes productId and page back with RESULT_OK.
            // Any other value finishes without setting a result, so the caller gets the default
            // RESULT_CANCELED.
            if(sourceType == null) {
                startActivity(MainActivity.class);
            } else if(sourceType.equals("ShopUrl")) {
                Intent intent = new Intent();
                intent.putExtra("productId", productId);
                intent.putExtra("page", page);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            MyToast.showToast(loginResult.errmsg);
        }
    }

    /**
     * The detailed error goes to the log only; the user sees a generic network message.
     */
    @Override
    public void loginFail(String error) {
        Log.d(TAG, "loginFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the view is destroyed so no reply reaches it afterwards.
        loginPresenter.dispose();
        super.onDestroy();
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 11 characters, focus moves to the password field. Unlike the reset
            // screen, the keyboard stays open.
            if(s.length() == 11) {
                etPassword.requestFocus();
            }
        }
    }
}
