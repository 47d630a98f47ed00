/*
 * Serves a screen that shows notification status, a page of devices and a banner by issuing three
 * independent requests whose results go to the DeviceFragmentContact.View. Each method subscribes
 * on the io scheduler and delivers on the Android main thread, adding the Disposable through
 * BasePresenter's addDisposable. None shows a dialog. The three can be in flight together, so
 * their callbacks may arrive in any order, and the view cannot rely on one result landing before
 * another. Errors are passed as Throwable.toString text.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceFragmentContact;
import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationStatus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceFragmentPresenter extends BasePresenter implements DeviceFragmentContact.Presenter {

    private DeviceFragmentContact.View deviceFragmentView;

    public DeviceFragmentPresenter(DeviceFragmentContact.View deviceFragmentView) {
        this.deviceFragmentView = deviceFragmentView;
    }

    @Override
    public void getNotificationStatus(String uid, String token) {
        ApiManager.getInstance().getNotificationStatus(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationStatus value) {
                        deviceFragmentView.getNotificationStatusSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceFragmentView.getNotificationStatusFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDeviceList(String page) {
        ApiManager.getInstance().getDeviceList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceListResult value) {
                        deviceFragmentView.getDeviceListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceFragmentView.getDeviceListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBanner(String type) {
        ApiManager.getInstance().getAdver(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AdverResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AdverResult value) {
                        deviceFragmentView.getBannerSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceFragmentView.getBannerFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
