/*
 * Supplies the list layout and wires the XRecyclerView's pull-down and load-more to two abstract
 * hooks. initData calls onXRecyclerRefresh, so the first page loads when the screen opens.
 */
package com.example.lishan.counterfeit.common;

import android.support.v7.widget.LinearLayoutManager;

import com.example.lishan.counterfeit.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 列表 Activity: an XRecyclerView whose pull-down and load-more call onXRecyclerRefresh /
 * onXRecyclerLoadMore; the list loads once on open.
 */
public abstract class BaseListActivity extends BaseAct {

    protected XRecyclerView xRecyclerView;

    @Override
    public int initLayoutId() {
        return R.layout.act_base_list;
    }

    @Override
    public void initView() {
        // Runs in initView after BaseAct has inflated act_base_list, so the view exists here.
        xRecyclerView = getView(R.id.base_xrecyclerview);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onXRecyclerRefresh();
            }

            @Override
            public void onLoadMore() {
                onXRecyclerLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // The first load reuses the pull-down path, so the first page and later refreshes share
        // one code path.
        onXRecyclerRefresh();
    }

    protected abstract void onXRecyclerRefresh();

    protected abstract void onXRecyclerLoadMore();
}
