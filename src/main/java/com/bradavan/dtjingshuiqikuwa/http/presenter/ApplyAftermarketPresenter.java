/*
 * Backs an after-sales request screen: it loads the device info list and the problem list, uploads
 * a picture, and submits the request. Each call shows a dialog on the view, runs its ApiManager
 * request on the io scheduler and delivers the result on the main thread. It passes the Disposable
 * to addDisposable, and closes the dialog on both success and failure, always before any success
 * callback. The picture upload uses a plain RxJava Observer while the other three use
 * DefaultObserver, so only the upload writes out onNext, onError and onComplete.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyAftermarketContract;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApplyAftermarketPresenter extends BasePresenter implements ApplyAftermarketContract.Presenter {
    /**
     * Owns the dialog and receives the four success callbacks; set once by the constructor.
     */
    private ApplyAftermarketContract.View applyAftermarketView;

    public ApplyAftermarketPresenter(ApplyAftermarketContract.View applyAftermarketView) {
        this.applyAftermarketView = applyAftermarketView;
    }

    @Override
    public void getDeviceInfo() {
        applyAftermarketView.showDialog("正在加载...");
        // observeOn before subscribeOn makes no difference here, since subscribeOn moves the
        // subscription to io wherever it appears, and observeOn alone decides that callbacks run
        // on the main thread.
        ApiManager.getInstance().getDeviceInfoList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceInfoListResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceInfoListResult response) {
                        applyAftermarketView.dismissDialog();
                        // Delivered after dismissal, so a request started from this callback opens
                        // its own dialog, and this dismiss does not close it.
                        applyAftermarketView.getDeviceInfoSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }

    @Override
    public void getDeviceProblem() {
        applyAftermarketView.showDialog("加载中...");
        ApiManager.getInstance().getDeviceProblem().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<DeviceProblemResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceProblemResult response) {
                        applyAftermarketView.dismissDialog();
                        applyAftermarketView.getDeviceProblemSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }

    @Override
    public void uploadFeedbackPic(String myfile) {
        applyAftermarketView.showDialog("正在上传...");
        ApiManager.getInstance().uploadFeedbackPic(myfile).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UploadPicResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    // Runs for each emitted upload result on the main thread, closing the dialog
                    // before the view gets the result.
                    @Override
                    public void onNext(UploadPicResult value) {
                        applyAftermarketView.dismissDialog();
                        applyAftermarketView.uploadFeedbackPicSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is closed; uploadFeedbackPicSucc is not called.
                        applyAftermarketView.dismissDialog();
                    }

                    // Completion carries no data; any result was already handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The six strings go to ApiManager.applyAftermarket in the order received. image is a plain
     * string like the others, so this method uploads nothing itself; uploadFeedbackPic is a
     * separate call.
     */
    @Override
    public void applyAftermarket(String brand, String series, String model, String question, String image, String description) {
        applyAftermarketView.showDialog("正在加载...");
        ApiManager.getInstance().applyAftermarket(brand, series, model, question, image, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        applyAftermarketView.dismissDialog();
                        applyAftermarketView.applyAftermarketSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        applyAftermarketView.dismissDialog();
                    }
                });
    }
}
