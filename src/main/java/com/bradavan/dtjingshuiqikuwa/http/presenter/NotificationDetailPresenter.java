/*
 * Loads one notification's detail by id while a progress dialog is shown, then reports the
 * NotificationDetailResult or the error text to the View given at construction. The request runs
 * on the io scheduler, and the callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.NotificationDetailContact;
import com.bradavan.dtjingshuiqikuwa.result.NotificationDetailResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationDetailPresenter extends BasePresenter implements NotificationDetailContact.Presenter {

    private NotificationDetailContact.View notificationDetailView;

    public NotificationDetailPresenter(NotificationDetailContact.View notificationDetailView) {
        this.notificationDetailView = notificationDetailView;
    }

    @Override
    public void getNotificationDetail(String id) {
        // Shown on the calling thread before subscribing. Both onNext and onError close it before
        // calling the View.
        notificationDetailView.showDialog("正在加载...");
        ApiManager.getInstance().getNotificationDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NotificationDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable as soon as it
                        // starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NotificationDetailResult value) {

                        notificationDetailView.dismissDialog();
                        notificationDetailView.getNotificationDetailSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        notificationDetailView.dismissDialog();
                        // The View receives e.toString(): the exception class name plus ":
                        // message" when a message exists, so a message-less exception gives only
                        // its class name.
                        notificationDetailView.getNotificationDetailFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
