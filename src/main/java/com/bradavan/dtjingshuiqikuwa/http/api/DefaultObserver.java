/*
 * Adapts RxJava's Observer into a base class with three callbacks: subscribe receives the
 * Disposable, onSuccess receives each emitted value, and onFail receives the error text. On error
 * it first sorts the throwable into an ExceptionReason and shows a matching toast through
 * onException. It then calls onFail, so subclasses get both the shared prompt and their own hook.
 * onComplete does nothing.
 */
package com.bradavan.dtjingshuiqikuwa.http.api;

import android.util.Log;
import android.widget.Toast;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 基础的Observer
 *
 * @param <T> 泛型
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    private static final String TAG = "DefaultObserver";

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is handed on so the subclass can hold it and dispose of the request.
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        // Each emission goes straight to onSuccess with no check of the result body, so a failure
        // reported inside a parsed result still arrives as success.
        onSuccess(t);
    }


    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a missing message into the text "null" for the log.
        Log.d("Retrofit", String.valueOf(e.getMessage()));
        // Checks run in order and the first match wins. For example, a SocketTimeoutException is
        // an InterruptedIOException and maps to CONNECT_TIMEOUT. A non-2xx reply surfaces as
        // HttpException and maps to BAD_NETWORK.
        if (e instanceof HttpException) {     //   HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {   //   连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        // onFail runs after the toast for every error, with the throwable's toString, which is its
        // class name plus message.
        onFail(e.toString());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String message);


    public abstract void subscribe(Disposable disposable);


    /**
     * 请求异常
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR
    }


    /**
     * 请求失败统一处理(根据异常类型进行统一提示)
     *
     * @param reason 异常类
     */
    public void onException(ExceptionReason reason) {
        // Each reason logs a fixed line and shows a short toast from string resources. Subclasses
        // can override this public method to change or silence the shared prompt.
        switch (reason) {
            case CONNECT_ERROR:
                Log.d(TAG, "onException: 网络连接失败,请检查网络");
                MyToast.showToast(R.string.connect_error, Toast.LENGTH_SHORT);
                break;
            case CONNECT_TIMEOUT:
                Log.d(TAG, "onException: 连接超时,请稍后再试");
                MyToast.showToast(R.string.connect_timeout, Toast.LENGTH_SHORT);
                break;
            case BAD_NETWORK:
                Log.d(TAG, "onException: 服务器异常");
                MyToast.showToast(R.string.bad_network, Toast.LENGTH_SHORT);
                break;
            case PARSE_ERROR:
                Log.d(TAG, "onException: 解析服务器响应数据失败");
                MyToast.showToast(R.string.parse_error, Toast.LENGTH_SHORT);
                break;
            case UNKNOWN_ERROR:
            default:
                Log.d(TAG, "onException: 未知错误");
                MyToast.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
                break;
        }
    }
}
