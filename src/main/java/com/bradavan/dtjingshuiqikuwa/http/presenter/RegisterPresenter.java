/*
 * Handles the sign-up screen in two steps: requesting a verification code for a username, then
 * registering with username, password and that code. Each step subscribes to an ApiManager stream
 * on the IO scheduler and delivers to the view on the main thread. Each step registers its
 * Disposable with the inherited addDisposable. Only registration shows a blocking progress dialog,
 * and it closes the dialog on both outcomes before calling the view. The presenter does not check
 * that the code was requested first; the view decides when each method is called.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.RegisterContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.RegisterResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter implements RegisterContact.Presenter {
    /**
     * Sole receiver of both requests' results, assigned once in the constructor.
     */
    private RegisterContact.View registerView;

    public RegisterPresenter(RegisterContact.View registerView) {
        this.registerView = registerView;
    }

    @Override
    public void getVertifyCode(String username, String type) {
        // getVertifyCode maps to the API's getVCode, and username and the code type are passed
        // through untouched. No dialog is shown for this request.
        ApiManager.getInstance().getVCode(username, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        registerView.getVertifyCodeSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure text is the exception's toString, so the view gets the class
                        // name and message rather than a server-side reason.
                        registerView.getVertifyCodeFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void register(String username, String password, String vcode) {
        // The dialog opens before the request starts, so the user cannot resubmit while
        // registration is in flight.
        registerView.showDialog("正在注册...");
        // username, password and vcode are passed through unmodified; any trimming or validation
        // has to happen before this call.
        ApiManager.getInstance().register(username, password, vcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RegisterResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RegisterResult value) {
                        // The dialog is dismissed first so that registerSucc may safely navigate
                        // away or open another dialog.
                        registerView.dismissDialog();
                        registerView.registerSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure path also dismisses the dialog, keeping the show/dismiss
                        // calls paired for every request that ends in onNext or onError.
                        registerView.dismissDialog();
                        registerView.registerFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
