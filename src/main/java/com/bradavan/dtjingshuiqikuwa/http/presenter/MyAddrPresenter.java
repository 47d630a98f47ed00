/*
 * Lists the user's addresses page by page and deletes one by id, both through ApiManager. Each
 * request runs on the io scheduler, and its callbacks run on the Android main thread. Only the
 * delete shows a dialog, which is closed on either outcome. A successful delete does not trigger a
 * list request here; the View is only told through delUserAddrSucc.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.MyAddrContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserAddrResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyAddrPresenter extends BasePresenter implements MyAddrContact.Presenter {

    private MyAddrContact.View myAddrView;

    public MyAddrPresenter(MyAddrContact.View myAddrView) {
        this.myAddrView = myAddrView;
    }

    /**
     * page is passed through unchanged as a string.
     */
    @Override
    public void getUserAddrList(String page) {
        ApiManager.getInstance().getUserAddrList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserAddrResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserAddrResult value) {

                        myAddrView.getUserAddrListSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure text is the exception's toString.
                        myAddrView.getUserAddrListFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void delUserAddr(String id) {
        // Shown before the request. Both outcomes close it ahead of the View callback.
        myAddrView.showDialog("正在删除...");
        ApiManager.getInstance().delUserAddr(id)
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

                        myAddrView.dismissDialog();
                        myAddrView.delUserAddrSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        myAddrView.dismissDialog();
                        // The dialog is dismissed first, then the View gets e.toString(), for
                        // example "java.io.IOException: timeout".
                        myAddrView.delUserAddrFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
