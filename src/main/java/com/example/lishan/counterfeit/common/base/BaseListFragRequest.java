/*
 * Fragment counterpart of the paged-list request base: the subclass requests a page in
 * requestListData and renders it in showData, and this class tracks the page and whether the call
 * was a refresh or a load-more. Load-more increments the page before the request and an error
 * rolls it back, so a failed page is asked for again next time. Disposables from beforeRequest are
 * gathered and all disposed in onDestroy.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.lishan.counterfeit.common.BaseListFragment;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 列表fragment请求封装
 */

public abstract class BaseListFragRequest<T> extends BaseListFragment implements
        RequestCallback<List<T>> {

    /**
     * Filled by beforeRequest for each request and disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private boolean isRefresh = true;
    /**
     * 初始页码(可能会高频变化)
     */
    private int page = 1;
    /**
     * 请求获取列表数据
     */
    protected abstract void requestListData(int page);

    /**
     * 展示列表数据
     */
    protected abstract void showData(List<T> datas, String msg, int code, boolean isRefresh);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    protected void onXRecyclerRefresh() {
        isRefresh = true;
        page = 1;
        requestListData(page);
    }

    @Override
    protected void onXRecyclerLoadMore() {
        isRefresh = false;
        page++;
        requestListData(page);
    }

    @Override
    public void beforeRequest(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void requestError(@Nullable String errorMsg, int errorCode) {
        if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        }

        // Rolls back a failed load-more: if page 4 fails, page drops to 3 so the next load-more
        // retries 4.
        if (page != 1) {
            page--;
        }

        showData(null, errorMsg, errorCode, isRefresh);
    }

    @Override
    public void requestSuccess(List<T> ts, @Nullable String msg, int code) {
        // Unlike the activity version, a null xRecyclerView is skipped here, yet showData still
        // receives the result.
        if (xRecyclerView != null) {
            // Only a list of exactly C.PAGESIZE items keeps load-more enabled; anything else, null
            // included, marks no more data.
            if (ts != null && ts.size() == C.PAGESIZE) {
                xRecyclerView.setNoMore(false);
                xRecyclerView.setLoadingMoreEnabled(true);
            } else {
                xRecyclerView.setNoMore(true);
                xRecyclerView.setLoadingMoreEnabled(false);
            }
        }

        showData(ts, msg, code, isRefresh);
    }

    @Override
    public void requestComplete() {

    }
}
