/*
 * Loads region zones and the device info list for an installation request screen, then submits the
 * request with address, device and contact fields. The three methods do not depend on each other.
 * Each subscribes its own ApiManager request on the io scheduler, receives the result on the main
 * thread and passes the Disposable to addDisposable. Results reach the view only on success,
 * through getZoneSucc, getDeviceInfoSucc or applyInstallSucc.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyInstallContract;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the install-request screen. Every request opens a dialog that both callbacks close.
 */
public class ApplyInstallPresenter extends BasePresenter implements ApplyInstallContract.Presenter {
    /**
     * Set once by the constructor and never replaced; every dialog and result call in the three
     * observers goes through it.
     */
    private ApplyInstallContract.View applyInstallView;

    public ApplyInstallPresenter(ApplyInstallContract.View applyInstallView) {
        this.applyInstallView = applyInstallView;
    }

    @Override
    public void getZone() {
        // Zones are loaded with a dialog here, unlike AddrManagerPresenter.getZone, which fetches
        // them without one.
        applyInstallView.showDialog("正在加载...");
        ApiManager.getInstance().getZone().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<AddressZoneResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(AddressZoneResult response) {
                        applyInstallView.dismissDialog();
                        // Dismiss comes first, then the result: if getZoneSucc starts another
                        // request, that request's showDialog comes after this dismissal and stays
                        // open.
                        applyInstallView.getZoneSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the dialog closes and no zone callback runs, so the view
                        // keeps what it already shows.
                        applyInstallView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceInfo() {
        applyInstallView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceInfoList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceInfoListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceInfoListResult response) {
                        applyInstallView.dismissDialog();
                        applyInstallView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyInstallView.dismissDialog();
                    }
                });
    }

    /**
     * Province, city and district are passed as names only, with no region codes, unlike the
     * address save in AddrManagerPresenter. All ten strings go to ApiManager.applyInstall in the
     * order received, so swapping two of them still compiles.
     */
    @Override
    public void applyInstall(String province, String city, String district,
                             String address, String brand, String series,
                             String model, String username, String mobile,
                             String description) {
        applyInstallView.showDialog("正在加载...");
        ApiManager.getInstance().applyInstall(province, city, district, address, brand,
                series, model, username, mobile, description).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        applyInstallView.dismissDialog();
                        applyInstallView.applyInstallSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyInstallView.dismissDialog();
                    }
                });
    }
}
