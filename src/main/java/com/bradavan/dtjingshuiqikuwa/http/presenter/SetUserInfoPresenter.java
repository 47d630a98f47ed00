/*
 * Saves profile text fields for the view behind a progress dialog. It implements the full
 * eleven-argument setUserInfo of its contract but forwards only some of the arguments. The request
 * runs on the IO scheduler and the outcome arrives on the Android main thread. The dialog is
 * closed before the view is told of success or failure, and the Disposable is registered through
 * the inherited addDisposable.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.SetUserInfoContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for saving profile text. It sends nickname, signature and address.
 */
public class SetUserInfoPresenter extends BasePresenter implements SetUserInfoContact.Presenter {
    /**
     * View that gets the dialog calls and the save result; set only in the constructor.
     */
    private SetUserInfoContact.View setUserInfoView;

    public SetUserInfoPresenter(SetUserInfoContact.View setUserInfoView) {
        this.setUserInfoView = setUserInfoView;
    }


    @Override
    public void setUserInfo(String nickname, String signature, String sex, String birth, String province, String province_code, String city, String city_code, String district, String district_code, String address) {
        // The dialog opens before the request so the user cannot trigger a second save while this
        // one runs.
        setUserInfoView.showDialog("正在保存...");
        // Only nickname, signature and address are forwarded. The sex, birth and all six province,
        // city and district arguments are ignored and null is sent in their eight slots, so values
        // given for them by callers never reach the API.
        ApiManager.getInstance().setUserInfo(nickname, signature, null, null, null, null, null, null, null, null, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // The dialog is dismissed before setUserInfoSucc so the view's handler can
                        // close the screen or show a message cleanly.
                        setUserInfoView.dismissDialog();
                        setUserInfoView.setUserInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closing the dialog on error as well keeps the screen from being blocked
                        // after a failed save.
                        setUserInfoView.dismissDialog();
                        setUserInfoView.setUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
