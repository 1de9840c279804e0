/*
 * Task list screen that loads tasks from HttpUtil.getTaskList five at a time into an XRecyclerView
 * with pull-to-refresh and load-more, plus a publish button. page is the shared cursor: refresh
 * resets it to 1 and load-more increments it. taskListCallback clears or appends listData
 * depending on page and rolls page back on failure. The publish path asks for storage permissions,
 * calls checkUserPowered with the cached token and routes by the returned statuses. onStart shows
 * the city that Home_Fgt cached in ACache.
 */
package com.example.lishan.counterfeit.ui.minfgt;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.Tag;
import com.example.lishan.counterfeit.adapter.ThusiasticAdapter;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.thusiastic.Act_AcceptAnAssignment;
import com.example.lishan.counterfeit.ui.thusiastic.Act_Publication;
import com.example.lishan.counterfeit.ui.thusiastic.Act_ThusiasticDetails;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Thusiastic_Fgt extends BaseFgt implements ThusiasticAdapter.ItemClickCallBack{

    private XRecyclerView myXrecylerview;
    /**
     * Page to request next; it starts at 1, and the error path never steps it below 1.
     */
    private int page = 1;
    /**
     * Number of items per page, sent with every task list request.
     */
    private int pagesize = 5;
    private RxPermissions rxPermissions;
    private ThusiasticAdapter mAdapter;
    /**
     * All tasks loaded so far across pages; the adapter and onItemClick both index into it.
     */
    private List<TaskListBean> listData;
    private SVProgressHUD mSVProgressHUD;
    private  ACache aCache;
    /**
     * Holds only the most recent page response, which onCreateAnimation checks for emptiness.
     */
    private List<TaskListBean> mData;
    private TextView city;

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {


    }

    @Override
    public void initView() {
        hideHeader();
        myXrecylerview = getView(R.id.thusiastic_xrecyclerview);

        setOnClickListener(R.id.thusiastic_publication);
        city= getView(R.id.thusiastic_addr);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshed on every onStart, so a city located on the home screen appears after switching
        // back.
        city.setText(aCache.getAsString("city"));
        Log.e("test","tt");
    }



    @Override
    public void initData() {
        rxPermissions = new RxPermissions(getActivity());
        mSVProgressHUD = new SVProgressHUD(context);
        aCache = ACache.get(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        myXrecylerview.setLayoutManager(linearLayoutManager);
        myXrecylerview.setRefreshProgressStyle(22);
        myXrecylerview.setLoadingMoreProgressStyle(7);
        myXrecylerview.setArrowImageView(R.mipmap.iconfont_downgrey);
        myXrecylerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes taskListCallback clear listData before adding the new
                // first page.
                page = 1;
                requestTaskList();
                myXrecylerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request, so the response is appended as the
                // next page; a failure steps it back.
                page++;
                requestTaskList();
                myXrecylerview.loadMoreComplete();
            }
        });
        listData = new ArrayList<>();
        // Initial load, with page still at 1.
        requestTaskList();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.thusiastic_publication:
                // Both storage permissions must be granted; only then is the user's status checked
                // with the token cached under "token".
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    HttpUtil.checkUserPowered(aCache.getAsString("token"), "").subscribe(new ResultObservable<CheckUserPoweredBean>(requestCallback));
                                } else {
                                    Toast.makeText(getActivity(),
                                            "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }


    @Override
    public void sendMsg(int type, Object o) {

    }

    RequestCallback<CheckUserPoweredBean> requestCallback = new RequestCallback<CheckUserPoweredBean>() {

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestError(@Nullable String error, int errorCode) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(CheckUserPoweredBean data, @Nullable String message, int resultCode) {
            // Routing happens only when the message is "ok"; any other message leaves the screen
            // unchanged.
            if ("ok".equals(message)) {
                // Both the is_oauth and deposit statuses must be 1 to reach Act_Publication;
                // otherwise the whole bean is passed as "data" to Act_AcceptAnAssignment.
                if (data.getResult().getIs_oauth().getStatus() == 1 && data.getResult().getDeposit().getStatus() == 1) {
                    startAct(Act_Publication.class);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    startAct(intent,Act_AcceptAnAssignment.class);
                }
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // task_id is sent as a string, and position indexes listData, which holds every loaded
        // page in order.
        intent.putExtra("task_id",String.valueOf(listData.get(position).getTask_id()));
        startAct(intent, Act_ThusiasticDetails.class);
    }

    RequestCallback<List<TaskListBean>> taskListCallback = new RequestCallback<List<TaskListBean>>() {

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestError(@Nullable String error, int errorCode) {
            // A failed load-more steps the page back, so the next one asks for the same page.
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            if (page != 1) {
                page--;
            }
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(List<TaskListBean> data, @Nullable String message, int resultCode) {

            mData = data;
                // Worked case: page 1 returns 5 tasks and load-more page 2 returns 3, so listData
                // holds 8. A refresh then resets page to 1, and the list is cleared and refilled
                // with the new 5.
                if (page == 1) {
                    listData.clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    listData.add(data.get(i));
                }
                // The adapter is created on the first response and bound to listData; later
                // responses change that same list and only notify.
                if (mAdapter == null) {
                    mAdapter = new ThusiasticAdapter(listData, context);
                    mAdapter.setClickCallBack(Thusiastic_Fgt.this);
                    myXrecylerview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
        }

    };



    /**
     * Requests the current page; the callback uses page to decide whether to clear or append.
     */
    public void requestTaskList() {
        HttpUtil.getTaskList(page, pagesize, "").subscribe(new ResultObservable<List<TaskListBean>>(taskListCallback));
    }

    @Override
    public int initLayoutId() {
        return R.layout.fgt_thusiastic;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Runs the same permission and status check as the publish button when Tag.getTag().getA()
        // returns 1 and the last page response held no tasks. A null mData means no response has
        // arrived yet, so nothing happens.
        if (Tag.getTag().getA() == 1 && mData != null && mData.size()<1) {
            Log.e("test","22222");
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                    .permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                HttpUtil.checkUserPowered(aCache.getAsString("token"), "").subscribe(new ResultObservable<CheckUserPoweredBean>(requestCallback));
                            } else {
                                Toast.makeText(getActivity(),
                                        "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
