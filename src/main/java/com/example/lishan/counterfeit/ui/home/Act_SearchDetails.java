/*
 * Shows the comments of one record. initData fetches them by the "honest_id" extra, and
 * requestSuccess builds a SearchDetailsAdapter from the reply. The adapter's click callback gives
 * a row position, which is turned into that comment's id and sent to Act_Dissent. The screen title
 * is taken as given from the "title" extra.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.home.SearchDetailsAdapter;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;

import java.util.List;

/**
 * 记录详情：该记录的评论(含图片/视频)，可对评论发起异议
 */
public class Act_SearchDetails extends BaseActRequest<List<HonestDetailsBean>> {

    private RecyclerView recyclerView;

    @Override
    public int initLayoutId() {
        return R.layout.act_searchdetails;
    }

    @Override
    public void initView() {
        // The starting intent must carry both "title" and "honest_id", which are read in initView
        // and initData.
        setTitle1(getIntent().getStringExtra("title"));
        recyclerView = getView(R.id.searchdetails_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // The reply reaches requestSuccess below through ResultObservable wrapping this activity.
        HttpUtil.getHonestComment(getIntent().getStringExtra("honest_id")).subscribe(new ResultObservable<>(this));
    }

    @Override
    public void requestSuccess(final List<HonestDetailsBean> list, @Nullable String msg, int code) {
        // A new adapter is made on each success, so a repeated reply replaces the rows rather than
        // adding to them.
        SearchDetailsAdapter adapter = new SearchDetailsAdapter(list, this);
        adapter.setAct(this);
        // p is an index into the list captured here, so it must be a position the adapter was
        // built from.
        adapter.setClickCallBack(p -> {
            Intent intent = new Intent();
            // Act_Dissent receives only the comment id, under "comment_id".
            intent.putExtra("comment_id", list.get(p).getComment_id());
            startAct(intent, Act_Dissent.class);
        });
        recyclerView.setAdapter(adapter);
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
