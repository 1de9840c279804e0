/*
 * Implemented by the caller of one request: ResultObservable calls beforeRequest first, then
 * requestSuccess or requestError, and calls requestComplete only when the stream completes.
 */
package com.example.lishan.counterfeit.http;

import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;

/**
 * 请求回调
 */
public interface RequestCallback<T> {

    void beforeRequest(Disposable disposable);

    void requestError(@Nullable String msg, int code);

    void requestComplete();

    void requestSuccess(T data, @Nullable String msg, int code);
}
