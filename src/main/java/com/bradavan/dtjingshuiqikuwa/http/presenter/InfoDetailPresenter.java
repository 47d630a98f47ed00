/*
 * Loads one info detail record by id through ApiManager while a loading dialog is shown, then
 * reports the result or the error text to the View given at construction. The request runs on the
 * io scheduler, and the callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.InfoDetailContact;
import com.bradavan.dtjingshuiqikuwa.result.InfoDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InfoDetailPresenter extends BasePresenter implements InfoDetailContact.Presenter {

    private InfoDetailContact.View infoDetailView;


    public InfoDetailPresenter(InfoDetailContact.View infoDetailView) {
        this.infoDetailView = infoDetailView;
    }

    @Override
    public void getInfoDetail(String id) {
        // Shown on the calling thread before subscribing. Both onNext and onError dismiss it
        // before calling the View.
        infoDetailView.showDialog("正在加载中...");
        ApiManager.getInstance().getInfoDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InfoDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable as soon as it
                        // starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InfoDetailResult value) {

                        infoDetailView.dismissDialog();
                        infoDetailView.getInfoDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        infoDetailView.dismissDialog();
                        // The View receives e.toString(): the exception class name, followed by ":
                        // " and the message when there is one.
                        infoDetailView.getInfoDetailFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
