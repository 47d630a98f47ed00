/*
 * Fetches two URLs for the main screen through ApiManager: one keyed by uid and token, the other
 * by product_id and page. Each call runs its request on the io scheduler, delivers on the Android
 * main thread, and hands the value or the error text to the matching View callback. Neither call
 * shows a dialog. The two calls share no state apart from the View and the inherited
 * addDisposable, so both can be in flight at once.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.MainContact;
import com.bradavan.dtjingshuiqikuwa.result.ShopJumpResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter implements MainContact.Presenter {

    private MainContact.View mainView;


    public MainPresenter(MainContact.View mainView) {
        this.mainView = mainView;
    }

    @Override
    public void getShopUrl(String uid, String token) {
        // uid and token are passed straight through. Nothing here checks them for null or empty.
        ApiManager.getInstance().getShopUrl(uid, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopUrlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered through the inherited addDisposable at
                        // start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopUrlResult value) {

                        mainView.getShopUrlSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The View receives only e.toString(), not the Throwable itself.
                        mainView.getShopUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * The presenter method is getJumpUrl, but it calls ApiManager.getShopJumpUrl. Both use the
     * same two arguments and yield a ShopJumpResult.
     */
    @Override
    public void getJumpUrl(String product_id, String page) {
        ApiManager.getInstance().getShopJumpUrl(product_id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShopJumpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ShopJumpResult value) {

                        mainView.getJumpUrlSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure text is built the same way as in getShopUrl.
                        mainView.getJumpUrlFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
