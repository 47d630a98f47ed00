/*
 * Uploads a feedback picture and submits a feedback entry, each reported to the
 * FeedbackContact.View. The two methods are independent: uploadFeedbackPic returns an
 * UploadPicResult, and feedback forwards whatever image string the caller passes, so any link
 * between them is made outside this class. Both show a dialog, subscribe on the io scheduler,
 * deliver on the Android main thread and register the Disposable with addDisposable. Each then
 * dismisses the dialog before its Succ or Fail callback.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.contract.FeedbackContact;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter implements FeedbackContact.Presenter {
    private FeedbackContact.View feedbackView;

    public FeedbackPresenter(FeedbackContact.View feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public void uploadFeedbackPic(String myfile) {
        feedbackView.showDialog("正在上传...");
        ApiManager.getInstance().uploadFeedbackPic(myfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UploadPicResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UploadPicResult value) {
                        feedbackView.dismissDialog();
                        feedbackView.uploadFeedbackPicSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        feedbackView.dismissDialog();
                        feedbackView.uploadFeedbackPicFail(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void feedback(String device_id, String query_type, String description, String image) {
        feedbackView.showDialog("正在保存...");
        ApiManager.getInstance().addFeedback(device_id, query_type, description, image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        feedbackView.dismissDialog();
                        feedbackView.feedbackSucc(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        feedbackView.dismissDialog();
                        feedbackView.feedbackFail(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
