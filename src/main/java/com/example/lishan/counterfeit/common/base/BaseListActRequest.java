/*
 * Base activity for paged lists: a subclass fetches a page in requestListData and renders it in
 * showData, while this class keeps the page number and the refresh or load-more mode and receives
 * the RequestCallback results. A refresh resets the page to 1, a load-more raises it before
 * requesting, and a failed request steps it back. Every request's Disposable is gathered in one
 * CompositeDisposable that is disposed with the activity.
 */
package com.example.lishan.counterfeit.common.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.lishan.counterfeit.common.BaseListActivity;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 列表activity请求封装
 */
public abstract class BaseListActRequest<T> extends BaseListActivity implements
        RequestCallback<List<T>> {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Set by the last refresh or load-more call and handed to showData, so a subclass can tell
     * which kind of request the result belongs to.
     */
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
    public void beforeRequest(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void requestError(@Nullable String errorMsg, int errorCode) {
        if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        }

        // Undoes the page++ of a failed load-more: if page 3 fails, page returns to 2 and the next
        // load-more asks for 3 again; a failed refresh stays at 1.
        if (page != 1) {
            page--;
        }

        // Null data marks the failure for showData, alongside the error message and code.
        showData(null, errorMsg, errorCode, isRefresh);
    }

    @Override
    public void requestSuccess(List<T> ts, @Nullable String msg, int code) {
        // Load-more stays on only when the list has exactly C.PAGESIZE items; a null list or any
        // other size marks the end.
        if (ts != null && ts.size() == C.PAGESIZE) {
            xRecyclerView.setNoMore(false);
            xRecyclerView.setLoadingMoreEnabled(true);
        } else {
            xRecyclerView.setNoMore(true);
            xRecyclerView.setLoadingMoreEnabled(false);
        }
        showData(ts, msg, code, isRefresh);
    }

    @Override
    public void requestComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still running so no callback reaches the activity after it is
        // destroyed.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Toast框
     */
    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onXRecyclerRefresh() {
        isRefresh = true;
        // Restarting from page 1 drops any earlier load-more progress.
        page = 1;
        requestListData(page);
    }

    @Override
    protected void onXRecyclerLoadMore() {
        isRefresh = false;
        page++;
        requestListData(page);
    }

}
