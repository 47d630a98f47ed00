/*
 * Requests one page of the info list through ApiManager and passes either the InfoListResult or
 * the error text to the View. The request runs on the io scheduler and the callbacks on the
 * Android main thread. No dialog is shown for this call.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.InfoFragmentContact;
import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InfoFragmentPresenter extends BasePresenter implements InfoFragmentContact.Presenter {

    private InfoFragmentContact.View infoFragmentView;


    public InfoFragmentPresenter(InfoFragmentContact.View infoFragmentView) {
        this.infoFragmentView = infoFragmentView;
    }

    /**
     * page is forwarded unchanged as a string. Nothing here parses it or checks that it is empty.
     */
    @Override
    public void getInfoList(String page) {
        ApiManager.getInstance().getInfoList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InfoListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable before any
                        // result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InfoListResult value) {

                        infoFragmentView.getInfoListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure reaches the View only as the exception's toString text. For
                        // example, a message-less exception yields just its class name.
                        infoFragmentView.getInfoListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
