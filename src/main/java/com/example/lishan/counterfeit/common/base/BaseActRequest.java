package com.example.lishan.counterfeit.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.Disposable;

/**
 * 带请求的 activity: progress shown while a request runs, errors toasted; requestSuccess is the
 * screen's.
 */
public abstract class BaseActRequest<T> extends BaseAct implements RequestCallback<T> {

    protected SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before the template runs, so initView/initData may already use it.
        mSVProgressHUD = new SVProgressHUD(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeRequest(Disposable disposable) {
        mSVProgressHUD.showWithStatus("请稍后...");
    }

    @Override
    public void requestError(@Nullable String msg, int code) {
        mSVProgressHUD.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
    }

    @Override
    public void requestComplete() {
        mSVProgressHUD.dismiss();
    }
}
