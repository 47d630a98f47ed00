/*
 * Drives a two-call password reset through ApiManager. getVCode sends the username and a type, and
 * resetPassword sends the username, the new password and a verification code. Each request runs on
 * the io scheduler, and its callbacks run on the Android main thread. Neither call shows a dialog.
 * Nothing here ties the two calls together or enforces their order, so the vcode given to
 * resetPassword comes entirely from the caller.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.PasswordContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PasswordPresenter extends BasePresenter implements PasswordContact.Presenter {

    private PasswordContact.View passwordView;

    public PasswordPresenter(PasswordContact.View passwordView) {
        this.passwordView = passwordView;
    }

    /**
     * username and type are passed through unchanged, with no null or empty check.
     */
    @Override
    public void getVCode(String username, String type) {
        ApiManager.getInstance().getVCode(username, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        passwordView.getVCodeSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The View receives e.toString(), for example "java.io.IOException:
                        // timeout".
                        passwordView.getVCodeFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * All three values are forwarded as given. Nothing here checks the password or compares the
     * code.
     */
    @Override
    public void resetPassword(String username, String password, String vcode) {
        ApiManager.getInstance().resetPassword(username, password, vcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        passwordView.resetPasswordSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure text is built the same way as in getVCode.
                        passwordView.resetPasswordFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
