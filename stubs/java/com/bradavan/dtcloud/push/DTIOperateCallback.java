// Stand-in for the maker's device-cloud SDK (com.bradavan.dtcloud): result callback of a cloud operation.
package com.bradavan.dtcloud.push;

public interface DTIOperateCallback {

    void onSuccess(Object result, int code);

    void onFail(Object errmsg, int errcode, String message);
}
