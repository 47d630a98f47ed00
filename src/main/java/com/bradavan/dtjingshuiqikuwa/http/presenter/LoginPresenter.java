/*
 * Sends the username and password to ApiManager's login call while a progress dialog is shown,
 * then reports the LoginResult or the error text to the View. The request runs on the io
 * scheduler, and the results arrive on the Android main thread.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.LoginContact;
import com.bradavan.dtjingshuiqikuwa.result.LoginResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter implements LoginContact.Presenter {

    private LoginContact.View loginView;


    public LoginPresenter(LoginContact.View loginView) {
        this.loginView = loginView;
    }

    @Override
    public void login(String username, String password) {
        // Shown before the request. It is dismissed in both onNext and onError, each time before
        // the View callback runs.
        loginView.showDialog("正在登录...");
        ApiManager.getInstance().login(username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is given to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(LoginResult value) {

                        loginView.dismissDialog();
                        loginView.loginSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        loginView.dismissDialog();
                        // The error text is e.toString(). For example, an IOException with message
                        // "timeout" becomes "java.io.IOException: timeout", and one with no
                        // message becomes just its class name.
                        loginView.loginFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
