/*
 * Loads one page of deposit records of a given type and passes the DepositResult, or the error's
 * toString text, to the DepositContact.View. The request subscribes on the io scheduler and its
 * callbacks run on the Android main thread. The Disposable is registered with BasePresenter
 * through addDisposable. No dialog is shown for this request.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.DepositContact;
import com.bradavan.dtjingshuiqikuwa.result.DepositResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DepositPresenter extends BasePresenter implements DepositContact.Presenter {
    private DepositContact.View depositView;

    public DepositPresenter(DepositContact.View depositView) {
        this.depositView = depositView;
    }

    @Override
    public void getDepositList(String type, String page) {
        ApiManager.getInstance().getDepositeList(type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DepositResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DepositResult value) {
                        depositView.getDepositeListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        depositView.getDepositeListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
