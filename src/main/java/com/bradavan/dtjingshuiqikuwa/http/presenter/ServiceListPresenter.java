/*
 * Fetches one page of the service list and forwards it to the view. It uses the project's
 * DefaultObserver, so success and failure arrive through onSuccess and onFail, with failure
 * already turned into a String. The request runs on the IO scheduler, results come back on the
 * Android main thread, and the Disposable is registered through the inherited addDisposable.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.ServiceListContract;
import com.bradavan.dtjingshuiqikuwa.result.ServiceListResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ServiceListPresenter extends BasePresenter implements ServiceListContract.Presenter {
    /**
     * Target for the list callbacks, fixed in the constructor.
     */
    private ServiceListContract.View serviceListView;

    public ServiceListPresenter(ServiceListContract.View serviceListView) {
        this.serviceListView = serviceListView;
    }

    @Override
    public void getServiceList(String page) {
        // The page number travels as a String and is passed unchanged; no dialog is shown, so
        // paging or refreshing gives no loading feedback from the presenter.
        ApiManager.getInstance().getServiceList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<ServiceListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ServiceListResult response) {
                        serviceListView.getServiceListSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // Unlike the plain Observer presenters, the error needs no toString call
                        // here because DefaultObserver already passes a String.
                        serviceListView.getServiceListFail(error);
                    }
                });
    }

}
