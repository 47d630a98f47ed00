/*
 * Sends the filter screen's four requests to the shared ApiManager and returns each reply to the
 * single View passed to the constructor. Every call builds the same RxJava chain. The request runs
 * on the io scheduler, and onNext and onError are delivered on the Android main thread, so View
 * callbacks can touch widgets directly. The two reset calls show a dialog before the request and
 * close it in both outcomes. The two fetch calls show nothing. Each subscription goes to the
 * inherited addDisposable as soon as it starts.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import android.util.Log;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.FilterResetContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterAdvResult;
import com.bradavan.dtjingshuiqikuwa.result.FilterResetResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FilterResetPresenter extends BasePresenter implements FilterResetContact.Presenter {

    /**
     * Used only as the logcat tag for the type trace in resetFilter.
     */
    private static final String TAG = "FilterResetPresenter";
    /**
     * Receives every success and failure callback. This class never replaces or clears it, so it
     * stays the target for as long as the presenter lives.
     */
    private FilterResetContact.View filterResetView;

    public FilterResetPresenter(FilterResetContact.View filterResetView) {
        this.filterResetView = filterResetView;
    }

    @Override
    public void getResetFilter(String device_id) {
        // The order of observeOn and subscribeOn in the chain does not matter here. subscribeOn
        // moves the request onto an io thread, and observeOn moves the results back to the main
        // thread.
        ApiManager.getInstance().getResetFilter(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterResetResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passed to the inherited addDisposable when the subscription starts,
                        // before any result can be delivered.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterResetResult value) {

                        filterResetView.getResetFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only the Throwable's toString reaches the View. For example, an
                        // IOException with message "timeout" arrives as "java.io.IOException:
                        // timeout", and the stack trace is dropped.
                        filterResetView.getResetFilterFail(e.toString());
                    }

                    // Left empty. Only onNext and onError reach the View, and RxJava never calls
                    // this after onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void resetFilter(String device_id, String type) {
        // Shown on the caller's thread before the request is built. Both onNext and onError close
        // it below.
        filterResetView.showDialog("正在重置滤芯...");
        // Debug trace of the type value sent with the reset.
        Log.d(TAG, "type: " + type);
        ApiManager.getInstance().resetFilter(device_id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        // The dialog is dismissed before the View callback runs, so the View
                        // handles the result with no dialog on screen.
                        filterResetView.dismissDialog();
                        filterResetView.resetFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        filterResetView.dismissDialog();
                        filterResetView.resetFilterFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void resetVertifyFilter(String device_id, String type, String serial_no) {
        // Same dialog flow as resetFilter. The difference is that serial_no is sent along with
        // device_id and type, and the results go to the resetVertify callbacks. No type is logged
        // here.
        filterResetView.showDialog("正在重置滤芯...");
        ApiManager.getInstance().resetVertifyFilter(device_id, type, serial_no)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        filterResetView.dismissDialog();
                        filterResetView.resetVertifyFilterSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        filterResetView.dismissDialog();
                        filterResetView.resetVertifyFilterFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getFilterAdv(String type) {
        // Only type is sent, with no device id and no dialog.
        ApiManager.getInstance().getFilterAdv(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FilterAdvResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterAdvResult value) {

                        filterResetView.getFilterAdvSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure text is the exception's toString, as in getResetFilter.
                        filterResetView.getFilterAdvFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
