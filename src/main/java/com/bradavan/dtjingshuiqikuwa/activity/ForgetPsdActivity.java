/*
 * Runs the password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits the code and a new password through PasswordPresenter. The presenter reports back
 * through the PasswordContact.View callbacks, and the get-code button's enabled state is shared
 * between getCode, those callbacks and the countdown. After the server accepts a code request, an
 * RxJava interval ticker disables the button for about a minute. A successful reset clears the
 * activity stack and opens the login screen. The presenter and the ticker are both released in
 * onDestroy.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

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

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.PasswordContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.PasswordPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

public class ForgetPsdActivity extends BaseTitleActivity implements PasswordContact.View {


    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.click_left)
    View clickLeft;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.img_select_code)
    ImageView imgSelectCode;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_vertifycode)
    EditText etVertifyCode;
    @BindView(R.id.tv_get_vertifycode)
    TextView tvGetCode;
    @BindView(R.id.img_hide_password)
    ImageView imgHidePsd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Created in initView; every request and the dispose in onDestroy go through it.
     */
    private PasswordPresenter passwordPresenter;

    /**
     * Starts false, so the first tap on the eye icon masks the password.
     */
    private boolean passwordIsHidden = false;
    /**
     * Holds the current countdown. A disposed instance counts as "no countdown running" in
     * countDown and timerDispose.
     */
    private DisposableSubscriber<Long> subscriber;

    private String type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_psd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);

        etPhone.addTextChangedListener(new MyTextWatcher());
        passwordPresenter = new PasswordPresenter(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    @OnClick({R.id.tv_get_vertifycode, R.id.tv_confirm, R.id.img_hide_password})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:     //确认
                resetPassword();
                break;
            case R.id.tv_get_vertifycode:     //获取验证码
                getCode();
                break;
            case R.id.img_hide_password:      //设置是否隐藏密码
                // Flips the flag first and then applies the matching icon and transformation
                // method, so the icon and the field stay in step.
                passwordIsHidden = !passwordIsHidden;
                if(passwordIsHidden) {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_invisible_nor);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    imgHidePsd.setBackgroundResource(R.mipmap.icon_visible_nor);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Puts the cursor at the end of the existing text after the transformation change;
                // an empty field is skipped.
                if(etPassword.getText().length() > 0) {
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;

        }
    }

    private void getCode() {
        // Disabled before validation so repeat taps can't send a second request; the empty-phone
        // branch, the failed code callbacks and the end of the countdown enable it again.
        tvGetCode.setEnabled(false);
        String phoneStr = etPhone.getText().toString().trim();
        if(StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
            tvGetCode.setEnabled(true);
        } else {
            // The phone is trimmed before sending. The reply arrives in getVCodeSucc or
            // getVCodeFail, and one of them re-enables the button unless the countdown starts.
            passwordPresenter.getVCode(phoneStr, "2");
        }

    }

    /**
     * If a countdown is still live, this call only disposes it. Otherwise it resets the counter to
     * 60 and starts a new one-second ticker.
     */
    private void countDown() {
        if(subscriber != null && !subscriber.isDisposed()){
            subscriber.dispose();
        } else {
            coutDownTime = 60;
            subscriber = new DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    Log.d(TAG, "time: " + aLong);
                    // Trace: the counter starts at 60, so ticks 1 to 59 show 59 down to 1. Tick 60
                    // finds 1, stops the ticker and restores the button, about 60 seconds after
                    // success.
                    if(coutDownTime > 1){
                        coutDownTime--;
                        tvGetCode.setText("重新发送("+coutDownTime+")");
                    }else{
                        timerDispose();
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getResources().getString(R.string.get_vertifycode_text));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // A ticker error leaves the caption as it was but makes the button usable
                    // again.
                    tvGetCode.setEnabled(true);
                    Log.d(TAG, "onError: " + t.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            // The first tick comes one second after subscribing. observeOn moves onNext to the
            // main thread, because it updates the TextView.
            Flowable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    /**
     * Remaining seconds; countDown resets it and onNext changes it, both on the main thread.
     */
    int coutDownTime = 60;


    /**
     * Checks run in order: phone, code, password, then length. The first empty or invalid value
     * shows its toast and stops the request.
     */
    private void resetPassword() {
        String phoneStr = etPhone.getText().toString().trim();
        if(StringUtils.isEmpty(phoneStr)) {
            MyToast.showToast(getString(R.string.input_phone_tip_text));
            return;
        }

        String vertifyCodeStr = etVertifyCode.getText().toString().trim();
        if(StringUtils.isEmpty(vertifyCodeStr)) {
            MyToast.showToast(getString(R.string.input_code_tip_text));
            return;
        }

        String passwordStr = etPassword.getText().toString().trim();
        if(StringUtils.isEmpty(passwordStr)) {
            MyToast.showToast(getString(R.string.input_psd_tip_text));
            return;
        }

        // The length is taken after trimming, so "  12345 " has 5 characters and is rejected.
        if(passwordStr.length() < 6) {
            MyToast.showToast(getString(R.string.passworid_length_error_text));
            return;
        }

        passwordPresenter.resetPassword(phoneStr, passwordStr, vertifyCodeStr);
    }


    @Override
    public void getVCodeSucc(BaseResult baseResult) {
        if(baseResult.errcode == 0) {
            MyToast.showToast(getResources().getString(R.string.getcode_success_text));
            // The countdown starts only when the server accepts the request (errcode 0); the
            // button stays disabled until it ends.
            countDown();
        } else {
            // A non-zero errcode means the code was refused, so the button is usable again at once
            // and the server's message is shown.
            tvGetCode.setEnabled(true);
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void getVCodeFail(String error) {
        // On a network failure the button is re-enabled, the error goes to the log only, and the
        // user sees a generic network message.
        tvGetCode.setEnabled(true);
        Log.d(TAG, "getVertifyCodeFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void resetPasswordSucc(BaseResult baseResult) {
        // errcode 0 is the only success. Any other value shows errmsg and keeps the form as
        // filled.
        if(baseResult.errcode == 0) {
            MyToast.showToast(getResources().getString(R.string.password_reset_succ_text));
            // Every activity in ActivityStack is finished before LoginActivity is started, so the
            // new login screen becomes the only screen in the task.
            ActivityStack.finishAll();
            startActivity(LoginActivity.class);
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    /**
     * The confirm button is never disabled, so there is nothing to restore here.
     */
    @Override
    public void resetPasswordFail(String error) {
        Log.d(TAG, "resetPasswordFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    /**
     * Safe to call at any time: it does nothing when no ticker exists or when it is already
     * disposed.
     */
    private void timerDispose(){
        if(subscriber != null && !subscriber.isDisposed()){
            subscriber.dispose();
        }
    }

    @Override
    protected void onDestroy() {

        // Releases the presenter and the countdown before the activity is torn down so no
        // callback reaches a destroyed view. The countdown keeps running while the screen is in
        // the background (e.g. while the user reads the SMS).
        passwordPresenter.dispose();
        timerDispose();
        super.onDestroy();
    }


    /**
     * Watches the phone field only.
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
            // At exactly 11 characters, focus jumps to the code field and the keyboard is hidden.
            // Longer or shorter input does nothing.
            if(s.length() == 11) {
                etVertifyCode.requestFocus();
                hideKeyboard(etPhone);
            }
        }
    }
}
