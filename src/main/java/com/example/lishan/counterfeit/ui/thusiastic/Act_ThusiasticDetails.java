/*
 * Shows one task, found by the "task_id" extra, using two independent requests. The task itself
 * comes back through the activity's own requestSuccess and fills the title and description. The
 * comment list comes back through a separate RequestCallback field that builds the list adapter.
 * Each reply touches only its own views, so they may arrive in either order.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.thusiastic.ThusiasticDetailscommitAdapter;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 任务详情：标题、描述与评论
 */
public class Act_ThusiasticDetails extends BaseActRequest<TaskListBean> {

    /**
     * Looked up once in initView and written only from the two success handlers.
     */
    private TextView title, desc;
    private ListView listView;

    @Override
    public int initLayoutId() {
        return R.layout.act_thusiasticdetails;
    }

    @Override
    public void initView() {
        setTitle1("任务详情");
        title = getView(R.id.thusiasticdetails_title);
        desc = getView(R.id.thusiasticdetails_desc);
        listView = getView(R.id.thusiasticdetails_listview);
    }

    @Override
    public void initData() {
        // The same id keys both requests; a missing extra sends null to both.
        String taskId = getIntent().getStringExtra("task_id");
        HttpUtil.getTaskDetails(taskId).subscribe(new ResultObservable<>(this));
        // commentCallback is a field initialiser, so it already exists when initData runs after
        // construction.
        HttpUtil.getTaskComment(taskId).subscribe(new ResultObservable<>(commentCallback));
    }

    /**
     * Handles only the task request; comment replies never come here because they use
     * commentCallback.
     */
    @Override
    public void requestSuccess(TaskListBean data, @Nullable String msg, int code) {
        title.setText(data.getTitle());
        desc.setText(data.getDesc());
    }

    /**
     * Its other three methods are empty, so a failed comment request leaves the list without an
     * adapter and shows no message.
     */
    RequestCallback<List<TaskCommentListBean>> commentCallback = new RequestCallback<List<TaskCommentListBean>>() {
        @Override
        public void beforeRequest(Disposable disposable) {
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
        }

        @Override
        public void requestComplete() {
        }

        @Override
        public void requestSuccess(List<TaskCommentListBean> data, @Nullable String msg, int code) {
            // A new adapter on each success replaces any earlier comment rows rather than
            // appending to them.
            ThusiasticDetailscommitAdapter adapter = new ThusiasticDetailscommitAdapter(context);
            adapter.setDatas(data);
            listView.setAdapter(adapter);
        }
    };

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
