/*
 * Submits a star rating and a remark for a service and tells the CommentContract.View when the
 * server accepts it. The request runs on the io scheduler with callbacks on the Android main
 * thread, through the project's DefaultObserver hooks subscribe, onSuccess and onFail. A
 * submitting dialog is shown before the request and dismissed on both outcomes. Only success is
 * reported to the view.
 */
package com.bradavan.dtjingshuiqikuwa.http.presenter;

import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.http.api.DefaultObserver;
import com.bradavan.dtjingshuiqikuwa.http.contract.CommentContract;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter implements CommentContract.Presenter {
    private CommentContract.View commentView;

    public CommentPresenter(CommentContract.View commentView) {
        this.commentView = commentView;
    }

    @Override
    public void commentService(String serviceId, String star, String remark) {
        commentView.showDialog("正在提交...");
        ApiManager.getInstance().commentService(serviceId, star, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResult>() {
                    @Override
                    public void subscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onFail(String error) {
                        commentView.dismissDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        commentView.dismissDialog();
                        commentView.commentServiceSucc(response);
                    }
                });
    }
}
