/*
 * Fetches the detail record of one device and passes it to the water-purifier view. The request
 * runs on the IO scheduler, and the result or the error's toString text reaches the view on the
 * Android main thread. The subscription's Disposable is registered through the inherited
 * addDisposable.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.WaterPurifierContact;
import com.bradavan.dtjingshuiqikuwa.result.DeviceDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WaterPurifierPresenter extends BasePresenter implements WaterPurifierContact.Presenter {
    /**
     * Receives the detail result or error; set in the constructor, and as a public field it can
     * also be replaced from outside.
     */
    public WaterPurifierContact.View waterPurifierView;

    public WaterPurifierPresenter(WaterPurifierContact.View waterPurifierView) {
        this.waterPurifierView = waterPurifierView;
    }


    @Override
    public void getDeviceDetail(String device_id) {
        // device_id is forwarded unchanged. No dialog is shown, so repeated calls simply start
        // independent requests whose results reach the view in arrival order.
        ApiManager.getInstance().getDeviceDetail(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DeviceDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DeviceDetailResult value) {
                        waterPurifierView.getDeviceDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported through getDeviceDetaiFail with the exception's
                        // toString text.
                        waterPurifierView.getDeviceDetaiFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
