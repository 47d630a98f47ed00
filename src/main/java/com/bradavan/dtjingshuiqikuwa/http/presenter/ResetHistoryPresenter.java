/*
 * Fetches the reset history for one device and passes it to the view. The request runs on the IO
 * scheduler and the result or the error's toString text arrives on the Android main thread. The
 * subscription's Disposable is registered through the inherited addDisposable.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.ResetHistoryContact;
import com.bradavan.dtjingshuiqikuwa.result.ResetHistoryResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResetHistoryPresenter extends BasePresenter implements ResetHistoryContact.Presenter {
    /**
     * View receiving the single request's outcome; set only in the constructor.
     */
    private ResetHistoryContact.View resetHistoryView;

    public ResetHistoryPresenter(ResetHistoryContact.View resetHistoryView) {
        this.resetHistoryView = resetHistoryView;
    }

    @Override
    public void getResetHistory(String device_id) {
        // No dialog is shown here, so the view gets no loading signal; device_id is passed to the
        // API unchanged.
        ApiManager.getInstance().getResetHistory(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResetHistoryResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResetHistoryResult value) {
                        resetHistoryView.getResetHistorySucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the view as Throwable.toString, for example
                        // "java.io.IOException: closed".
                        resetHistoryView.getResetHistoryFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
