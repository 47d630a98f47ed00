/*
 * Loads and saves the user's addresses for an address screen. getDetailUserAddr and getZone fetch
 * without a dialog, while addUserAddr and editUserAddr show a saving dialog that both onNext and
 * onError close. Every request runs on the io scheduler with its callbacks on the main thread, and
 * registers its Disposable through addDisposable. Errors reach the view as the Throwable's
 * toString text. These methods use the plain RxJava Observer, so onSubscribe, onNext, onError and
 * onComplete are each written out.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.AddrManagerContact;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DetailUserAddrResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddrManagerPresenter extends BasePresenter implements AddrManagerContact.Presenter {

    /**
     * Single view instance set by the constructor; every callback below reports to it.
     */
    private AddrManagerContact.View addrManagerView;

    public AddrManagerPresenter(AddrManagerContact.View addrManagerView) {
        this.addrManagerView = addrManagerView;
    }


    @Override
    public void getDetailUserAddr(String id) {
        // Loads one stored address chosen by id; no dialog is shown, so the callbacks have nothing
        // to dismiss.
        ApiManager.getInstance().getDetailUserAddr(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<DetailUserAddrResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(DetailUserAddrResult value) {
                // onNext runs for each emitted value, and on the main thread because of observeOn.
                addrManagerView.getDetailUserAddrSucc(value);
            }

            @Override
            public void onError(Throwable e) {
                // Throwable.toString gives the class name and, when present, the message: an
                // IOException with the message "timeout" arrives as "java.io.IOException:
                // timeout".
                addrManagerView.getDetailUserAddrFail(e.toString());
            }

            // Completion carries no data, so any result has already gone to the view in onNext; a
            // source that completes without emitting triggers no view callback.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getZone() {
        // Fetches zone data without a dialog; success and failure go to separate view callbacks.
        ApiManager.getInstance().getZone().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<AddressZoneResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AddressZoneResult value) {
                addrManagerView.getZoneSucc(value);
            }

            @Override
            public void onError(Throwable e) {
                addrManagerView.getZoneFail(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each region level arrives as a name and code pair, followed by the free-text address,
     * contact name, mobile and post code. All ten strings go to the API in the order received, so
     * swapping two of these same-typed arguments still compiles.
     */
    @Override
    public void addUserAddr(String province, String province_code, String city, String city_code, String district, String district_code, String address, String contact_name, String mobile, String post_code) {
        // Stays open until onNext or onError closes it, so the screen unblocks whichever way the
        // save ends.
        addrManagerView.showDialog("正在保存...");
        ApiManager.getInstance().addUserAddr(province, province_code, city, city_code, district, district_code, address, contact_name, mobile, post_code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResult value) {
                addrManagerView.dismissDialog();
                addrManagerView.addUserAddrSucc(value);
            }

            @Override
            public void onError(Throwable e) {
                // Closed before the failure callback, so a dialog or message the view opens in
                // addUserAddrFail is not dismissed by this call.
                addrManagerView.dismissDialog();
                addrManagerView.addUserAddrFail(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Takes the same ten fields as addUserAddr, with the id of the stored address being edited
     * placed first.
     */
    @Override
    public void editUserAddr(String id, String province, String province_code, String city, String city_code, String district, String district_code, String address, String contact_name, String mobile, String post_code) {
        addrManagerView.showDialog("正在保存...");
        ApiManager.getInstance().editUserAddr(id, province, province_code, city, city_code, district, district_code, address, contact_name, mobile, post_code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResult value) {
                addrManagerView.dismissDialog();
                addrManagerView.editUserAddrSucc(value);
            }

            @Override
            public void onError(Throwable e) {
                addrManagerView.dismissDialog();
                addrManagerView.editUserAddrFail(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
