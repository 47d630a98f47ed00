/*
 * Drives the profile-editing view through four independent network requests: reading the user
 * info, uploading an avatar, saving profile fields, and loading the address zone data. Each
 * request follows one pattern: take a stream from ApiManager.getInstance(), subscribe on the IO
 * scheduler, observe on the Android main thread, and register the Disposable through the inherited
 * addDisposable. The avatar upload and the zone load first open a progress dialog on the view and
 * close it in both the success and the error path. The other two requests show no dialog and only
 * forward their outcome.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.PersonInfoContact;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonInfoPresenter extends BasePresenter implements PersonInfoContact.Presenter {
    /**
     * Target of every callback, fixed at construction; all calls into it happen on the main thread
     * because of observeOn.
     */
    private PersonInfoContact.View personInfoView;

    public PersonInfoPresenter(PersonInfoContact.View personInfoView) {
        this.personInfoView = personInfoView;
    }

    @Override
    public void getUserInfo() {
        // Silent refresh: no dialog is shown, so the view must handle the result arriving while
        // the screen stays interactive.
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
                        personInfoView.getUserInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the error's toString text reaches the view, so the exception type
                        // is lost beyond its printed class name.
                        personInfoView.getUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void uploadAvatar(String filePath) {
        // The dialog is opened before the request is built, so it is already visible while the
        // upload runs on the IO thread.
        personInfoView.showDialog("正在上传头像...");
        ApiManager.getInstance().uploadAvatar(filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // The dialog is closed before the result is handed over, so the view's
                        // success handler never runs with the progress dialog still on screen.
                        personInfoView.dismissDialog();
                        personInfoView.uploadAvatarSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path closes the dialog too; without this a failed upload would
                        // leave the dialog showing with nothing left to dismiss it.
                        personInfoView.dismissDialog();
                        personInfoView.uploadAvatarFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setUserInfo(String nickname, String signature, String sex, String birth, String province, String province_code, String city, String city_code, String district, String district_code, String address) {
        // All eleven arguments go to the API in the same order they arrive, so callers must keep
        // each name and its code paired in the right slot (province with province_code, city with
        // city_code, district with district_code).
        ApiManager.getInstance().setUserInfo(nickname, signature, sex, birth, province, province_code, city, city_code, district, district_code, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        personInfoView.setUserInfoSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.setUserInfoFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getZone() {
        // The same dialog mechanism as the avatar upload, with a generic loading text; both onNext
        // and onError below dismiss it.
        personInfoView.showDialog("正在加载...");
        ApiManager.getInstance().getZone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AddressZoneResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddressZoneResult value) {
                        personInfoView.dismissDialog();
                        personInfoView.getZoneSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        personInfoView.dismissDialog();
                        // On failure the view gets the error text after the dialog has been
                        // closed, matching the order used on success.
                        personInfoView.getZoneFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
