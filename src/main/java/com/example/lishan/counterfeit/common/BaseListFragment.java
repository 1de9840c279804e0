/*
 * Does for a fragment what BaseListActivity does for an activity: the list layout, pull-down and
 * load-more wired to two hooks, and a first refresh from initData. It also adds a toast helper,
 * which BaseFgt lacks.
 */
package com.example.lishan.counterfeit.common;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 列表 Fragment: like BaseListActivity.
 */
public abstract class BaseListFragment extends BaseFgt {

    protected XRecyclerView xRecyclerView;

    @Override
    public int initLayoutId() {
        return R.layout.act_base_list;
    }

    @Override
    public void initView() {
        xRecyclerView = getView(R.id.base_xrecyclerview);
        // Uses the host activity as context, which is attached during onCreateView.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        // Runs inside onCreateView, so a refresh starts each time the view is rebuilt, for example
        // on return from the back stack.
        onXRecyclerRefresh();
    }

    protected abstract void onXRecyclerRefresh();

    protected abstract void onXRecyclerLoadMore();

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
