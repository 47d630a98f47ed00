/*
 * Collects a phone number, an SMS code and a password, and asks RegisterPresenter first for a code
 * and then for registration. Replies come back through the RegisterContact.View callbacks. Only a
 * successful code reply starts a one-second timer, which counts down on the code button and
 * enables it again at the end. A successful registration stores the uid and token in UserManager,
 * saves a local User and the phone, and marks the app as logged in. It then closes LoginActivity
 * and opens RegisterSuccActivity. The phone read by register() is kept in a field because
 * registerSucc reads it later.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bradavan.dtjingshuiqikuwa.http.contract.RegisterContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.RegisterPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseTitleActivity implements RegisterContact.View {
    @BindView(R.id.img_select_code)
    ImageView imgSelectCode;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_vertifycode)
    EditText etVertifyCode;
    @BindView(R.id.tv_get_vertifycode)
    TextView tvGetCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Starts false, so the first tap on the eye icon masks the password and the next tap shows it
     * again.
     */
    private boolean passwordIsHidden = false;

    private Context mContext;
    private RegisterPresenter registerPresenter;
    /**
     * The current countdown timer. It is null until the first successful code request and is
     * disposed when the countdown ends or the activity is destroyed.
     */
    private DisposableSubscriber<Long> subscriber;
    /**
     * Set only by register(). registerSucc saves it as the user's phone and uses it as the
     * nickname of a newly created User.
     */
    private String phoneStr;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mContext = RegisterActivity.this;
        commonBack(true);
        etPhone.addTextChangedListener(new MyTextWatcher());
        // Created after the views are bound. The click handlers rely on it, and onDestroy disposes
        // it.
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }


    @OnClick({R.id.tv_get_vertifycode, R.id.img_hide_password, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_vertifycode://获取验证码
                getCode();
                break;
            case R.id.img_hide_password:
                passwordIsHidden = !passwordIsHidden;
                if (passwordIsHidden) {

                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation change. An
                // empty field is skipped.
                if (etPassword.getText().length() > 0) {
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
            case R.id.tv_register://注册
                register();
                break;
        }
    }

    private void getCode() {
        // Disabled before the request so a second tap cannot send another one. It is enabled again
        // on empty input, when the request fails and when the countdown ends.
        tvGetCode.setEnabled(false);
        // A local variable that shadows the field, so requesting a code never changes the phone
        // that registerSucc later saves.
        String phoneStr = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            tvGetCode.setEnabled(true);
        } else {
            registerPresenter.getVertifyCode(phoneStr, "1");
        }

    }

    private void register() {
        // The checks run in this order: phone, code, then password. Each stops at the first empty
        // value with its own toast, and the request is sent only when every check passes.
        phoneStr = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getString(R.string.input_phone_tip_text));
        } else {
            String vertifyCodeStr = etVertifyCode.getText().toString().trim();
            if (StringUtils.isEmpty(vertifyCodeStr)) {
                MyToast.showToast(getString(R.string.input_code_tip_text));
            } else {
                // The text is trimmed before the checks, so surrounding spaces are neither counted
                // nor sent. "  12345 " has length 5 and gets the length message, while six or more
                // characters go to the presenter.
                String passwordStr = etPassword.getText().toString().trim();
                if (StringUtils.isEmpty(passwordStr)) {
                    MyToast.showToast(getString(R.string.input_psd_tip_text));
                } else if (passwordStr.length() < 6) {
                    MyToast.showToast(getString(R.string.passworid_length_error_text));
                } else {
                    registerPresenter.register(phoneStr, passwordStr, vertifyCodeStr);
                }
            }
        }
    }

    /**
     * Seconds left on the button. It is reset to 60 when a new countdown starts and changed only
     * from onNext, which runs on the main thread.
     */
    int coutDownTime = 60;

    private void countDown() {
        // A new countdown is built only when there is no timer or the previous one is already
        // disposed. Ending a countdown disposes its timer, so the next successful code request
        // starts a fresh one.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        } else {
            coutDownTime = 60;
            subscriber = new DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    Log.d(TAG, "time: " + aLong);
                    // Trace: the first tick turns 60 into 59 and shows 重新发送(59), and the 59th tick
                    // shows 1. The 60th tick finds 1 and ends the countdown, about sixty seconds
                    // after it began.
                    if (coutDownTime > 1) {
                        coutDownTime--;
                        tvGetCode.setText("重新发送(" + coutDownTime + ")");
                    } else {
                        timerDispose();
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("获取验证码");
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Enables the button again if the timer stream fails, so the user can still
                    // request a code.
                    tvGetCode.setEnabled(true);
                    Log.d(TAG, "onError: " + t.toString());
                }

                @Override
                public void onComplete() {
                }
            };
            // Emits first after one second and then every second, with no end of its own. Ticks
            // are moved to the main thread because onNext changes views, and the stream stops only
            // through dispose.
            Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * Presenter hook for showing a progress dialog while a request runs. dismissDialog below
     * closes it.
     */
    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getVertifyCodeSucc(BaseResult baseResult) {
        // errcode 0 starts the countdown, and the button stays disabled until it ends. Any other
        // value shows the server message and enables the button again.
        if (baseResult.errcode == 0) {
            MyToast.showToast(getResources().getString(R.string.getcode_success_text));
            countDown();
        } else {
            tvGetCode.setEnabled(true);
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void getVertifyCodeFail(String error) {
        // The code request failed before any countdown started, so the button is enabled again
        // here.
        tvGetCode.setEnabled(true);
        Log.d(TAG, "getVertifyCodeFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void registerSucc(RegisterResult registerResult) {
        if (registerResult.errcode == 0) {
            RegisterResult.RegisterData registerData = registerResult.data;
            // Login info from the reply is stored before the local User is looked up or saved.
            UserManager.setLoginInfo(registerData.uid, registerData.token);
            User user = User.getUserById(registerData.uid);
            // A User already stored for this uid keeps its nickname. Only a newly created one gets
            // the phone as its nickname.
            if (user == null) {
                user = new User();
                user.uid = registerData.uid;
                user.nickname = phoneStr;
            }
            PreferencesUtils.putString(mContext, Constants.PHONE, phoneStr);
            // The token, phone and type are set on both a found and a new User before it is saved
            // and made current.
            user.token = registerData.token;
            user.phone = phoneStr;
            user.type = 1;
            user.save();
            Application.getInstance().setCurrentUser(user);
            Application.getInstance().setLogin(this, true);
            // Finishes LoginActivity through ActivityStack by its simple name, then opens
            // RegisterSuccActivity and finishes this screen.
            ActivityStack.finishActivity(LoginActivity.class.getSimpleName());
            startActivity(RegisterSuccActivity.class);
            finish();
        } else {
            // A nonzero errcode shows the server message, and the user stays on the filled form.
            MyToast.showToast(registerResult.errmsg);
        }
    }

    @Override
    public void registerFail(String error) {
        // Only a toast is shown. The form keeps its input, so the user can tap register again.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and the timer before the activity is torn down. The timer keeps
        // running while the screen is in the background (e.g. while the user reads the SMS).
        registerPresenter.dispose();
        timerDispose();
        super.onDestroy();
    }

    /**
     * Does nothing when there is no timer or it is already disposed, so both onNext and onDestroy
     * can call it.
     */
    private void timerDispose() {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }

    /**
     * Moves on from the phone field once it holds exactly 11 characters: focus goes to the code
     * field and the keyboard is hidden.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires whenever the length becomes 11, including after deleting from 12 back to 11.
            // Any other length does nothing.
            if (s.length() == 11) {
                etVertifyCode.requestFocus();
                hideKeyboard(etPhone);
            }
        }
    }
}
