/*
 * Submits a payment order with five string parameters through ApiManager while a loading dialog is
 * shown, then reports the PayOrderResult or the error text to the View. The request runs on the io
 * scheduler, and the callbacks run on the Android main thread.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.PayOrderContact;
import com.bradavan.dtjingshuiqikuwa.result.PayOrderResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayOrderPresenter extends BasePresenter implements PayOrderContact.Presenter {

    private PayOrderContact.View payOrderView;

    public PayOrderPresenter(PayOrderContact.View payOrderView) {
        this.payOrderView = payOrderView;
    }

    /**
     * The presenter method is PayOrder, but it calls ApiManager.payOrder. The five arguments are
     * passed in the same order without checks.
     */
    @Override
    public void PayOrder(String type, String pay_type, String package_id, String device_id, String lease_id) {
        payOrderView.showDialog("加载中...");
        ApiManager.getInstance().payOrder(type, pay_type, package_id, device_id, lease_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PayOrderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes to the inherited addDisposable at start.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PayOrderResult value) {

                        payOrderView.dismissDialog();
                        payOrderView.PayOrderSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                        payOrderView.dismissDialog();
                        // The dialog is closed first, then the View gets e.toString(): the class
                        // name, plus ": message" when a message exists.
                        payOrderView.PayOrderFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
