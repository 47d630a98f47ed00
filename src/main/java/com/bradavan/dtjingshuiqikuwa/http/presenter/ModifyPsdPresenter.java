/*
 * Sends the old and new passwords to ApiManager and reports the BaseResult or the error text to
 * the View. The request runs on the io scheduler, and the callbacks run on the Android main
 * thread. No dialog is shown.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.ModifyPsdContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyPsdPresenter extends BasePresenter implements ModifyPsdContact.Presenter {

    private ModifyPsdContact.View modifyPsdView;

    public ModifyPsdPresenter(ModifyPsdContact.View modifyPsdView) {
        this.modifyPsdView = modifyPsdView;
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        // Both passwords are forwarded as given. Nothing here compares them or checks them for
        // empty.
        ApiManager.getInstance().modifyPassword(oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        modifyPsdView.modifyPsdSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The View receives the exception's toString, for example
                        // "java.io.IOException: timeout".
                        modifyPsdView.modifyPsdFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
