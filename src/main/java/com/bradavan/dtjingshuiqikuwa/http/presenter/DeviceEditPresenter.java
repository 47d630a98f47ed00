/*
 * Loads one device's details and saves edited details back, reporting each to the
 * DeviceEditContact.View. Both methods follow the same sequence: show a dialog, subscribe on the
 * io scheduler, observe on the Android main thread, and register the Disposable through
 * BasePresenter's addDisposable. They then dismiss the dialog before calling the view's Succ or
 * Fail method. The two calls are independent, and nothing here makes editDeviceInfo wait for
 * getDeviceInfo, so any load-then-save order is up to the caller. Failure text is
 * Throwable.toString, the exception class and its message.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceEditContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceEditPresenter extends BasePresenter implements DeviceEditContact.Presenter {
    private DeviceEditContact.View deviceEditView;

    public DeviceEditPresenter(DeviceEditContact.View deviceEditView) {
        this.deviceEditView = deviceEditView;
    }

    @Override
    public void getDeviceInfo(String device_id) {
        deviceEditView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceInfo(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceInfoResult value) {
                        deviceEditView.dismissDialog();
                        deviceEditView.getDeviceInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceEditView.dismissDialog();
                        deviceEditView.getDeviceInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void editDeviceInfo(String device_id, String device_name, String province, String city, String district, String address) {
        deviceEditView.showDialog("正在保存...");
        ApiManager.getInstance().editDeviceInfo(device_id, device_name, province, city, district, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        deviceEditView.dismissDialog();
                        deviceEditView.editDeviceInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed first, then the view is told of the failed save with
                        // the Throwable.toString text.
                        deviceEditView.dismissDialog();
                        deviceEditView.editDeviceInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
