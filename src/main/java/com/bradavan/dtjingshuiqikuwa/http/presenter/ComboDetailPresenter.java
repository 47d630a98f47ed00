/*
 * Fetches the purchased combo list for one device and reports it to the ComboDetailContact.View
 * given at construction. It uses a plain RxJava Observer: the request subscribes on the io
 * scheduler, results arrive on the Android main thread, and the Disposable goes to BasePresenter's
 * addDisposable. No loading dialog is shown.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.ComboDetailContact;
import com.bradavan.dtjingshuiqikuwa.result.PurchasedComboResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ComboDetailPresenter extends BasePresenter implements ComboDetailContact.Presenter {
    private ComboDetailContact.View comboDetailView;

    public ComboDetailPresenter(ComboDetailContact.View comboDetailView) {
        this.comboDetailView = comboDetailView;
    }

    @Override
    public void getPurchasedCombo(String device_id) {
        ApiManager.getInstance().getPurchasedComboList(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PurchasedComboResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PurchasedComboResult value) {
                        comboDetailView.getPurchasedComboSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream under the Rx contract, so onComplete does not
                        // follow it. The view gets Throwable.toString, which is the exception
                        // class name plus its message, not a user-facing string.
                        comboDetailView.getPurchasedComboFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
