/*
 * Requests the advert data for a given type and hands it to the view, with no loading dialog. The
 * request runs on the io scheduler and the callbacks arrive on the main thread. Errors reach
 * getAdvFail as the Throwable's toString text.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.AdvContact;
import com.bradavan.dtjingshuiqikuwa.result.AdverResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdvPresenter extends BasePresenter implements AdvContact.Presenter {

    private AdvContact.View advView;

    public AdvPresenter(AdvContact.View advView) {
        this.advView = advView;
    }

    @Override
    public void getAdv(String type) {
        // type goes to ApiManager.getAdver unchanged, and the Disposable is passed to
        // addDisposable as in the other presenters.
        ApiManager.getInstance().getAdver(type).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<AdverResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AdverResult value) {
                advView.getAdvSucc(value);
            }

            @Override
            public void onError(Throwable e) {
                advView.getAdvFail(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
