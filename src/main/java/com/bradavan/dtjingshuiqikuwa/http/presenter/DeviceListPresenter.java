/*
 * Loads pages of the device list and unbinds a device, reporting both to the
 * DeviceListContact.View. Requests subscribe on the io scheduler and report on the Android main
 * thread, with each Disposable passed to BasePresenter's addDisposable. Only unbinding shows a
 * dialog, which is dismissed on success and on failure before the view callback. No list reload is
 * started here after an unbind, so the list only changes when getDeviceList is called again.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceListContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceListPresenter extends BasePresenter implements DeviceListContact.Presenter {
    private DeviceListContact.View deviceListView;

    public DeviceListPresenter(DeviceListContact.View deviceListView) {
        this.deviceListView = deviceListView;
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
                        deviceListView.getDeviceListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceListView.getDeviceListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void unbindingDevice(String device_id) {
        deviceListView.showDialog("解除绑定中...");
        ApiManager.getInstance().unbindingDevice(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        deviceListView.dismissDialog();
                        deviceListView.unbindingDeviceSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        deviceListView.dismissDialog();
                        deviceListView.unbindDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
