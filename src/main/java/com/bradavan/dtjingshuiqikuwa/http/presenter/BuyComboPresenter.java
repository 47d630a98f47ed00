/*
 * Loads the combos that can be bought for a device and places a payment order, passing each server
 * response to the BuyComboContact.View given at construction. Both methods take an Observable from
 * the ApiManager singleton, subscribe on the RxJava io scheduler and observe on the Android main
 * thread, so the view callbacks run on the UI thread. Each subscription's Disposable is handed to
 * BasePresenter's addDisposable. PayOrder wraps its request in showDialog and dismissDialog, and
 * dismisses on both success and failure. getBuyComboList shows no dialog.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.BuyComboContact;
import com.bradavan.dtjingshuiqikuwa.result.BuyComboResult;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BuyComboPresenter extends BasePresenter implements BuyComboContact.Presenter {
    private BuyComboContact.View buyComboView;

    public BuyComboPresenter(BuyComboContact.View buyComboView) {
        this.buyComboView = buyComboView;
    }

    @Override
    public void getBuyComboList(String device_id) {
        // subscribeOn affects the whole chain wherever it is written, so the request runs on an io
        // thread even though it comes after observeOn. observeOn moves every callback below it to
        // the main thread, so the view can touch UI.
        ApiManager.getInstance().getBuyComboList(device_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BuyComboResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BuyComboResult response) {
                        buyComboView.getBuyComboListSucc(response);
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });
    }

    @Override
    public void PayOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        buyComboView.showDialog("正在加载...");
        ApiManager.getInstance().payOrder(type, pay_type, package_id, device_id, lease_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<PayOrderResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(PayOrderResult response) {
                        buyComboView.dismissDialog();
                        buyComboView.PayOrderSucc(response);
                    }

                    @Override
                    public void onFail(String error) {
                        buyComboView.dismissDialog();
                    }
                });
    }
}
