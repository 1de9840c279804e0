/*
 * A screen that lists the current user's own comments, supports pull-to-refresh and load-more, and
 * lets the user delete single rows. getUserHonest posts the token, page and page size, replaces
 * mList with the reply and calls initAdaterBase, which rebuilds the adapter and ends both refresh
 * animations. Load-more raises pagesize instead of page, so every fetch starts again from page 1
 * with a bigger page. A delete removes the row locally after the server accepts it, without
 * fetching again.
 */
package com.example.lishan.counterfeit.ui.center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.MyCommentAdapter;
import com.example.lishan.counterfeit.bean.MyCommentBean;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.center.Wallet;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.utils.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mbg.library.DefaultNegativeRefreshers.NegativeRefresherWithNodata;
import com.mbg.library.DefaultPositiveRefreshers.PositiveRefresherWithText;
import com.mbg.library.IRefreshListener;
import com.mbg.library.RefreshRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends BaseActRequest<Wallet> implements MyCommentAdapter.InnerLister, IRefreshListener {


    private RefreshRelativeLayout mRefreshRelativeLayout;
    /**
     * Held so onDestroy can unregister this C.WITHDRAW_TAG stream.
     */
    private Observable<Integer> rxObs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each Integer posted under C.WITHDRAW_TAG calls initData.
        rxObs = RxBus.get().register(C.WITHDRAW_TAG, Integer.class);
        rxObs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                initData();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(C.WITHDRAW_TAG, rxObs);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestSuccess(Wallet response, @Nullable String message, int messageCode) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.my_comment;
    }

    /**
     * Binds the list and the refresh layout before the first fetch, because the fetch callback
     * writes to both views.
     */
    @Override
    public void initView() {
        hideHeader();
        setOnClickListener(R.id.usermod_back);
        listView = findViewById(R.id.listView);
        mRefreshRelativeLayout = findViewById(R.id.mybill_rerefreshrelativelayout);
        mRefreshRelativeLayout.setPositiveRefresher(new PositiveRefresherWithText(false));
        mRefreshRelativeLayout.setNegativeRefresher(new NegativeRefresherWithNodata(false));
        mRefreshRelativeLayout.setNegativeOverlayUsed(false);
        mRefreshRelativeLayout.setPositiveOverlayUsed(false);
        mRefreshRelativeLayout.setNegativeEnable(true);
        mRefreshRelativeLayout.addRefreshListener(this);
        getUserHonest();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.usermod_back:
                finish();
                break;
        }
    }

    private ListView listView;
    private MyCommentAdapter adapter;
    /**
     * Replaced as a whole by each successful fetch; itmClick and deleteHonestComment use positions
     * that index into it.
     */
    private List<MyCommentBean.Data> mList = new ArrayList<>();
    /**
     * Stays 1; only pagesize changes between fetches.
     */
    private int page = 1;
    /**
     * Starts at 6 and grows by 6 with each load-more: 6, 12, 18 and so on.
     */
    private int pagesize = 6;

    /**
     * Needs a logged-in user, because the token is read straight from GlobalUser's data.
     */
    private void getUserHonest() {
        UserData userData = GlobalUser.getInstance().getUserData();
        OkGo.<String>post("https://api.service-host.example/api.php/Personal/getUserHonest")
                .params("token", userData.getToken())
                .params("page", page + "")//	请求页
                .params("pagesize", pagesize + "")//	每页显示条数
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            MyCommentBean bean = gson.fromJson(response.body(), MyCommentBean.class);
                            // A refused reply has no data: its message is shown and the rows stay.
                            if (bean.getData() == null) {
                                MyToast.show(MyCommentActivity.this, gson.fromJson(response.body(), ResultBean.class).getDes());
                            } else {
                                // The old rows are dropped and the reply's list is used in their
                                // place.
                                mList.clear();
                                mList = bean.getData();
                            }
                            // Runs in both branches, so even a refused reply ends the refresh
                            // animation.
                            initAdaterBase();
                        } catch (JsonSyntaxException e) {
                            // A body that is not valid JSON leaves the list as it was and only
                            // ends the refresh animations.
                            mRefreshRelativeLayout.positiveRefreshComplete();
                            mRefreshRelativeLayout.negativeRefreshComplete();
                        }

                    }
                });
    }

    /**
     * Builds a new adapter around the current list on every call and closes both refreshers, so
     * either gesture ends here.
     */
    private void initAdaterBase() {
        adapter = new MyCommentAdapter(this, mList);
        listView.setAdapter(adapter);
        adapter.setInnerLister(this);
        mRefreshRelativeLayout.positiveRefreshComplete();
        mRefreshRelativeLayout.negativeRefreshComplete();
    }

    @Override
    public void itmClick(View v) {
        // The tapped view's tag is read as the row's position in mList.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.dele:
                String comment_id = mList.get(position).getComment_id();
                deleteHonestComment(comment_id, position);
                break;
        }
    }

    /**
     * Sends the token and the comment id. A code other than C.REQUEST_SUCCESS shows the server's
     * description and keeps the row.
     */
    private void deleteHonestComment(String id, int position) {
        UserData userData = GlobalUser.getInstance().getUserData();
        Map<String, String> map = new HashMap<>();
        map.put("token", userData.getToken());
        map.put("comment_id", id);
        OkGo.<String>post("https://api.service-host.example/api.php/Personal/deleteHonestComment").params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultBean reply = new Gson().fromJson(response.body(), ResultBean.class);
                if (reply.getCode() != C.REQUEST_SUCCESS) {
                    MyToast.show(MyCommentActivity.this, reply.getDes());
                    return;
                }
                // Uses the position captured at the tap; deleting row 2 of 5 leaves 4 rows and
                // shifts the later rows up by one.
                mList.remove(position);
                initAdaterBase();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onPositiveRefresh() {
        getUserHonest();
    }

    @Override
    public void onNegativeRefresh() {
        // Requests a larger first page rather than the next page: after two load-mores the request
        // asks for 18 rows of page 1.
        pagesize = pagesize + 6;
        getUserHonest();
    }
}
