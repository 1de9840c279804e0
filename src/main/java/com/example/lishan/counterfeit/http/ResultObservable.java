/*
 * Adapts an Observable of ResultBean to a RequestCallback. A reply whose code equals
 * C.REQUEST_SUCCESS goes to requestSuccess with its data and des, and any other code goes to
 * requestError. A transport or parse failure goes to requestError with C.NO_POST_PARAMS. The
 * Disposable is handed to beforeRequest so the caller can cancel.
 */
package com.example.lishan.counterfeit.http;

import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.common.C;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把接口回复分发给 RequestCallback: code 1 为成功, 其它为错误.
 */
public class ResultObservable<T> implements Observer<ResultBean<T>> {

    private final RequestCallback<T> callback;
    /**
     * Handed to requestSuccess instead of the reply's code when given, so one screen can tell
     * its requests apart.
     */
    private final Integer requestCode;

    public ResultObservable(RequestCallback<T> callback) {
        this.callback = callback;
        // Null means requestSuccess receives the reply's own code.
        this.requestCode = null;
    }

    public ResultObservable(RequestCallback<T> callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSubscribe(Disposable d) {
        callback.beforeRequest(d);
    }

    @Override
    public void onNext(ResultBean<T> result) {
        if (result.getCode() == C.REQUEST_SUCCESS) {
            callback.requestSuccess(result.getData(), result.getDes(),
                    requestCode != null ? requestCode : result.getCode());
        } else {
            callback.requestError(result.getDes(), result.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A network or decoding failure has no reply code, so C.NO_POST_PARAMS is passed with the
        // exception's message, which may be null; requestComplete is not called after this.
        callback.requestError(e.getMessage(), C.NO_POST_PARAMS);
    }

    @Override
    public void onComplete() {
        callback.requestComplete();
    }
}
