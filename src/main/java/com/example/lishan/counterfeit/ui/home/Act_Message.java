/*
 * Lists the signed-in user's messages page by page, using the paging in BaseListActRequest. The
 * base calls requestListData with a page number, and showData receives each page's rows. Those
 * rows are merged into one list that a single MessageAdapter shows for the life of the screen.
 */
package com.example.lishan.counterfeit.ui.home;

import android.view.View;

import com.example.lishan.counterfeit.adapter.MessageAdapter;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseListActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.lykj.aextreme.afinal.utils.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class Act_Message extends BaseListActRequest<UserMessageBean> {

    /**
     * One list shared with the adapter across all pages; it is changed in place so that
     * notifyDataSetChanged sees new rows.
     */
    private List<UserMessageBean> list = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        setTitle1("我的消息");
    }

    @Override
    protected void requestListData(int page) {
        // The token cached under "token" at sign-in goes with each page request, and the page size
        // is C.PAGESIZE.
        HttpUtil.getUserMessage(ACache.get(this).getAsString("token"), page, C.PAGESIZE)
                .subscribe(new ResultObservable<>(this));
    }

    @Override
    protected void showData(List<UserMessageBean> datas, String msg, int code, boolean isRefresh) {
        // Only a refresh that brings data replaces the rows; null data leaves them as they were,
        // for both refresh and load more.
        if (isRefresh && datas != null) list.clear();
        if (datas != null) list.addAll(datas);
        // The adapter is made on the first call, and later calls only notify it.
        if (adapter == null) {
            adapter = new MessageAdapter();
            adapter.setDatas(list, this);
            xRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Both calls run every time, so whichever of pull-to-refresh or load-more started this
        // request stops its indicator.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }
}
