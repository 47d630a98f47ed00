/*
 * Manages sharing of a device: sharing it with a mobile number, cancelling a share, and listing
 * existing shares one page at a time. Each operation takes a stream from ApiManager.getInstance(),
 * subscribes on the IO scheduler, observes on the Android main thread, and registers its
 * Disposable through the inherited addDisposable. Share and cancel change state, so they wrap the
 * request in a progress dialog that is dismissed on both success and error before the view is
 * called. The list fetch shows no dialog. The three methods are independent, and the presenter
 * does not refresh the list after a share or cancel.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.ShareContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.ShareListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter extends BasePresenter implements ShareContact.Presenter {
    /**
     * Single view for all three operations, assigned once at construction.
     */
    private ShareContact.View shareView;

    public SharePresenter(ShareContact.View shareView) {
        this.shareView = shareView;
    }

    @Override
    public void shareDevice(String id, String mobile) {
        // The dialog opens before the request so repeated taps cannot start overlapping share
        // calls while one is in flight.
        shareView.showDialog("分享中...");
        // id and mobile are passed unchanged; any format check on the mobile number must happen
        // before this call.
        ApiManager.getInstance().shareDevice(id, mobile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        shareView.dismissDialog();
                        // The dialog is closed first, then shareDeviceSucc runs, so the view acts
                        // on the result with no dialog left on screen.
                        shareView.shareDeviceSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareView.dismissDialog();
                        // Failure also closes the dialog, keeping show and dismiss paired for this
                        // request.
                        shareView.shareDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancelShareDevice(String id) {
        // The cancel request uses the same dialog guard as sharing, with its own message.
        shareView.showDialog("取消分享...");
        ApiManager.getInstance().cancelShareDevice(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        shareView.dismissDialog();
                        // The order matches shareDevice: dismiss first, then the success callback.
                        shareView.cancelShareDeviceSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareView.dismissDialog();
                        // The error text is Throwable.toString, class name plus message, for
                        // example "java.net.UnknownHostException: ...".
                        shareView.cancelShareDeviceFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getShareList(String device_id, String page) {
        // The page is a String sent unchanged along with device_id. With no dialog here, a list
        // load can run alongside a share or cancel that holds the dialog.
        ApiManager.getInstance().getShareList(device_id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShareListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShareListResult value) {
                        shareView.getShareListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // List failures come back without any dialog handling because none was
                        // opened for this request.
                        shareView.getShareListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
