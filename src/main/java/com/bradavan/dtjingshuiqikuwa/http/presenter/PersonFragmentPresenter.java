/*
 * Runs the two network requests behind the personal-page fragment's view. Each one takes an RxJava
 * stream from ApiManager.getInstance(), performs the request on the IO scheduler and delivers the
 * result on the Android main thread. The result or error then goes to the view given to the
 * constructor. Each subscription's Disposable is handed to the inherited addDisposable. The two
 * calls share no state beyond the view and may run in any order or at the same time.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.PersonFragmentContact;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonFragmentPresenter extends BasePresenter implements PersonFragmentContact.Presenter {
    /**
     * Receives every callback from both requests. It is set once in the constructor and never
     * checked, so a null view only fails once a response or error is delivered.
     */
    private PersonFragmentContact.View personFragmentView;

    public PersonFragmentPresenter(PersonFragmentContact.View personFragmentView) {
        this.personFragmentView = personFragmentView;
    }

    @Override
    public void getUserInfo() {
        // subscribeOn decides where the upstream request subscribes wherever it sits in the chain.
        // The request therefore still runs on an IO thread even though it comes after observeOn,
        // which moves the callbacks below onto the main thread so the view can update widgets.
        ApiManager.getInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserInfoResult value) {
                        personFragmentView.getUserInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.toString gives the class name plus ": " and the message when
                        // there is one, for example "java.net.SocketTimeoutException: timeout", so
                        // the view gets technical text rather than a ready-made user message.
                        personFragmentView.getUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getShopUrl(String uid, String token) {
        // uid and token go to the API unchanged; unlike getUserInfo, this request takes its
        // identifying values from the caller.
        ApiManager.getInstance().getShopUrl(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopUrlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopUrlResult value) {
                        personFragmentView.getShopUrlSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personFragmentView.getShopUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
