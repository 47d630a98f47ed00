/*
 * Sends a device-binding request built from a MAC string, a name, a type and a province, city and
 * district, then reports the outcome to the DeviceBindingContact.View. The request subscribes on
 * the io scheduler, its callbacks run on the Android main thread, and the Disposable is kept
 * through BasePresenter's addDisposable. A binding dialog is shown first. It is dismissed in both
 * onNext and onError before the view's success or fail callback, so the view reacts with the
 * dialog already closed.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceBindingContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceBindingPresenter extends BasePresenter implements DeviceBindingContact.Presenter {

    private DeviceBindingContact.View deviceBindingView;

    public DeviceBindingPresenter(DeviceBindingContact.View deviceBindingView) {
        this.deviceBindingView = deviceBindingView;
    }

    @Override
    public void bindingDevice(String device_mac, String name, String type, String province, String city, String district) {
        deviceBindingView.showDialog("正在绑定...");
        ApiManager.getInstance().bindingDevice(device_mac, name, type, province, city, district)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        deviceBindingView.dismissDialog();
                        deviceBindingView.bindingDeviceSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceBindingView.dismissDialog();
                        deviceBindingView.bindingDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
