/*
 * Fetches filter details for one device and passes the FilterDetailResult, or the error's toString
 * text, to the FilterDetailContact.View. The request subscribes on the io scheduler, callbacks run
 * on the Android main thread, and the Disposable is registered through BasePresenter's
 * addDisposable. No dialog is shown and onComplete does nothing.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.FilterDetailContact;
import com.bradavan.dtjingshuiqikuwa.result.FilterDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FilterDetailPresenter extends BasePresenter implements FilterDetailContact.Presenter {

    private FilterDetailContact.View filterDetailView;

    public FilterDetailPresenter(FilterDetailContact.View filterDetailView) {
        this.filterDetailView = filterDetailView;
    }

    @Override
    public void getFilterDetail(String device_id) {
        ApiManager.getInstance().getFilterDetail(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterDetailResult value) {
                        filterDetailView.getFilterDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        filterDetailView.getFilterDetailFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
