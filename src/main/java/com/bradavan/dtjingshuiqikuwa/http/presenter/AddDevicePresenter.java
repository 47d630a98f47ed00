/*
 * Drives a device picker through four lookups that narrow step by step: brands, then series for a
 * brand, then models for a brand and series, then types for all three. Each method shows a loading
 * dialog on the view and subscribes to the matching ApiManager request, with the work on the io
 * scheduler and the results on the Android main thread. It hands the Disposable it receives to the
 * base class through addDisposable, and closes the dialog on both outcomes before any result
 * reaches the view. The only state shared is the view reference set in the constructor.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.AddDeviceContact;
import com.bradavan.dtjingshuiqikuwa.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceModelResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceTypeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddDevicePresenter extends BasePresenter implements AddDeviceContact.Presenter {
    /**
     * Set once by the constructor and used by every request and callback below, so it must be
     * non-null before any get method runs.
     */
    private AddDeviceContact.View addDeviceView;

    public AddDevicePresenter(AddDeviceContact.View addDeviceView) {
        this.addDeviceView = addDeviceView;
    }

    @Override
    public void getDeviceBrand() {
        // Opened before subscribing, so the dialog is already showing when either callback
        // dismisses it.
        addDeviceView.showDialog("正在加载...");
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on an io
        // thread, while observeOn moves the callbacks onto the main thread, where the view's UI
        // calls are allowed.
        ApiManager.getInstance().getDeviceBrand().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceBrandResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        // The presenter keeps no other reference to this request.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceBrandResult response) {
                        // Dismissal comes before the result callback, so if getDeviceBrandSucc
                        // starts the series lookup, that lookup's new dialog opens after this one
                        // closes and stays up.
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceBrandSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the dialog closes and no result callback runs, so the
                        // view keeps whatever list it already shows.
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceSeries(String brand) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceSeries(brand).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceSeriesResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceSeriesResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceSeriesSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceModel(String brand, String series) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceModel(brand, series).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceModelResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceModelResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceModelSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceType(String brand, String series, String model) {
        addDeviceView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceType(brand, series,model).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceTypeResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceTypeResult response) {
                        addDeviceView.dismissDialog();
                        addDeviceView.getDeviceTypeSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        addDeviceView.dismissDialog();
                    }
                });
    }
}
