/*
 * Backs a dismantle request screen with three requests: the problem list, the device info list and
 * the submission itself. Each shows a dialog, runs on the io scheduler with results delivered on
 * the main thread, and passes its Disposable to addDisposable. Each also closes the dialog on both
 * outcomes, and only successful results are passed on to the view. The flow matches the
 * after-sales presenter, minus the picture upload and the image field.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyDismantleContract;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApplyDismantlePresenter extends BasePresenter implements ApplyDismantleContract.Presetner {

    /**
     * Shared by all three callbacks; the constructor stores the reference without a null check.
     */
    private ApplyDismantleContract.View applyDismantleView;

    public ApplyDismantlePresenter(ApplyDismantleContract.View applyDismantleView) {
        this.applyDismantleView = applyDismantleView;
    }

    @Override
    public void getDeviceProblem() {
        applyDismantleView.showDialog("加载中...");
        ApiManager.getInstance().getDeviceProblem().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceProblemResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceProblemResult response) {
                        applyDismantleView.dismissDialog();
                        // Called after dismissDialog, so if the view starts the next request from
                        // here, that request's dialog is not closed by this one.
                        applyDismantleView.getDeviceProblemSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyDismantleView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceInfo() {
        applyDismantleView.showDialog("正在加载...");
        ApiManager.getInstance().getDeviceInfoList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceInfoListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceInfoListResult response) {
                        applyDismantleView.dismissDialog();
                        applyDismantleView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyDismantleView.dismissDialog();
                    }
                });
    }

    /**
     * Sends brand, series, model, the chosen problem and free text in that order; unlike the
     * after-sales submission there is no image argument.
     */
    @Override
    public void applyDismantle(String brand, String series, String model, String question, String description) {
        applyDismantleView.showDialog("正在加载...");
        ApiManager.getInstance().applyDismantle(brand, series, model, question, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        applyDismantleView.dismissDialog();
                        // The success result goes to a view method named applyDismantle, which has
                        // the same name as this presenter method but is a separate method on the
                        // view.
                        applyDismantleView.applyDismantle(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyDismantleView.dismissDialog();
                    }
                });
    }
}
