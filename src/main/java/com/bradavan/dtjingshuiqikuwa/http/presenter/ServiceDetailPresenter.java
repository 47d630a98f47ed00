/*
 * Loads one service detail record behind a progress dialog. It uses the project's DefaultObserver,
 * whose overridden hooks are subscribe, onSuccess and onFail, instead of a plain RxJava Observer.
 * As with the other presenters, the request runs on the IO scheduler, results are delivered on the
 * Android main thread, and the Disposable goes to the inherited addDisposable.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.ServiceDetailContract;
import com.bradavan.dtjingshuiqikuwa.result.ServiceDetailResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServiceDetailPresenter extends BasePresenter implements ServiceDetailContract.Presenter {
    /**
     * Receives the dialog calls and the success result; assigned once at construction.
     */
    private ServiceDetailContract.View serviceDetailView;

    public ServiceDetailPresenter(ServiceDetailContract.View serviceDetailView) {
        this.serviceDetailView = serviceDetailView;
    }


    @Override
    public void getServiceDetail(String id) {
        // The dialog is shown before the request is built, so it is visible for the whole
        // IO-thread call.
        serviceDetailView.showDialog("正在加载...");
        ApiManager.getInstance().getServiceDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<ServiceDetailResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        // DefaultObserver hands the Disposable through its subscribe hook;
                        // registering it here is the same step the plain Observers take in
                        // onSubscribe.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ServiceDetailResult response) {
                        // The dialog is closed before the detail is handed over so the view can
                        // render it on a clear screen.
                        serviceDetailView.dismissDialog();
                        serviceDetailView.getServiceDetailSucc(response);

                    }

                    @Override
                    public void onFail(String error) {
                        // The failure hook only receives a String, and here it is used just to
                        // close the dialog opened before the request.
                        serviceDetailView.dismissDialog();
                    }
                });
    }
}
