/*
 * Lists notifications one page at a time and deletes a single notification by id, both through
 * ApiManager. Each request runs on the io scheduler, and its callbacks run on the Android main
 * thread. The list fetch shows no dialog. The delete shows one and closes it on success or
 * failure. Deleting does not request the list again here; the View is only notified.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.NotificationContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationPresenter extends BasePresenter implements NotificationContact.Presenter {

    private NotificationContact.View notificationView;

    public NotificationPresenter(NotificationContact.View notificationView) {
        this.notificationView = notificationView;
    }

    /**
     * page is forwarded as a string without parsing or checks.
     */
    @Override
    public void getNotificationList(String page) {
        ApiManager.getInstance().getNotificationList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationResult value) {

                        notificationView.getNotificationListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The View receives only the exception's toString, not the Throwable
                        // itself.
                        notificationView.getNotificationListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void delNotification(String id) {
        // Shown before the request. It is dismissed in both outcomes, always before the View
        // callback.
        notificationView.showDialog("正在删除...");
        ApiManager.getInstance().delNotification(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered through the inherited addDisposable, like
                        // the list call.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {

                        notificationView.dismissDialog();
                        notificationView.delNotificationSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        notificationView.dismissDialog();
                        // The error text has the form "class name: message", for example
                        // "java.io.IOException: timeout".
                        notificationView.delNotificationFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
