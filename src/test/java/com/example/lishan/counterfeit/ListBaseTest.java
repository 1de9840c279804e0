package com.example.lishan.counterfeit;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.example.lishan.counterfeit.adapter.MessageAdapter;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.common.base.BaseListFragRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.home.Act_Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListBaseTest extends AppTestBase {

    /** Lays all rows out (a tall list) so the last one is visible. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 20000);
    }

    /** The scroll to the last row that asks for more. */
    static void scrollToEnd(XRecyclerView list) {
        layOut(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A pull down at the top of the list. */
    static void pullDown(XRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 160, 0));
    }

    static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The smallest screen on BaseListFragRequest (no app screen uses it): user 1's messages, 10 a page. */
    public static class MessageFgt extends BaseListFragRequest<UserMessageBean> {
        private final List<UserMessageBean> list = new ArrayList<>();

        @Override
        protected void requestListData(int page) {
            HttpUtil.getUserMessage(ACache.get(getActivity()).getAsString("token"), page, 10)
                    .subscribe(new ResultObservable<>(this));
        }

        @Override
        protected void showData(List<UserMessageBean> datas, String msg, int code, boolean isRefresh) {
            if (isRefresh && datas != null) list.clear();
            if (datas != null) list.addAll(datas);
            if (xRecyclerView.getAdapter() == null) {
                MessageAdapter adapter = new MessageAdapter();
                adapter.setDatas(list, getActivity());
                xRecyclerView.setAdapter(adapter);
            }
            xRecyclerView.getAdapter().notifyDataSetChanged();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }

        @Override
        public void requestData() {
        }

        @Override
        public void updateUI() {
        }

        @Override
        public void onViewClick(View v) {
        }

        @Override
        public void sendMsg(int type, Object o) {
        }
    }

    /** User 1 gets 21 messages: pages of 10, 10 and 1. */
    private static void manyMessages() {
        signIn("token-user-1");
        JsonArray messages = state().getAsJsonArray("messages");
        for (int i = 0; i < 18; i++) {
            JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
            m.addProperty("title", "消息" + i);
            messages.add(m);
        }
    }

    /**
     * Page 1 on open, page 2 on load more, a failed page 3 (the session ended on the server) asked for
     * again once it works, and a refresh back to page 1.
     */
    private static void pages(View screen) {
        XRecyclerView[] list = new XRecyclerView[1];
        waitFor(() -> rows(list[0] = screen.findViewById(R.id.base_xrecyclerview)) == 10);
        more(list[0]);
        waitFor(() -> rows(list[0]) == 20);
        JsonObject user = state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "ended");
        ShadowToast.reset();
        more(list[0]);
        assertEquals("请重新登录", waitForToast());
        assertEquals(20, rows(list[0]));
        user.addProperty("token", "token-user-1");
        more(list[0]);
        waitFor(() -> rows(list[0]) == 21);
        pullDown(list[0]);
        waitFor(() -> rows(list[0]) == 10);
    }

    /**
     * The bases mark the end (no more, load-more off) after a page shorter than C.PAGESIZE (screens
     * ask for pages of that size); the 10-row test pages undo that as after a full page.
     */
    private static void more(XRecyclerView list) {
        list.setNoMore(false);
        list.setLoadingMoreEnabled(true);
        scrollToEnd(list);
    }

    /**
     * BaseListActRequest through the messages screen, whose one page (C.PAGESIZE) holds all
     * messages: a failed load more or refresh is toasted and keeps the rows, a pull down asks for
     * page 1 again.
     */
    @Test
    public void activityListPages() {
        manyMessages();
        XRecyclerView list = Robolectric.buildActivity(Act_Message.class).setup().get().findViewById(R.id.base_xrecyclerview);
        waitFor(() -> rows(list) == 21);
        JsonObject user = state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "ended");
        ShadowToast.reset();
        more(list);
        assertEquals("请重新登录", waitForToast());
        assertEquals(21, rows(list));
        ShadowToast.reset();
        pullDown(list);
        assertEquals("请重新登录", waitForToast());
        assertEquals(21, rows(list));
        user.addProperty("token", "token-user-1");
        manyMessages();
        pullDown(list);
        waitFor(() -> rows(list) == 39);
    }

    /** BaseListFragRequest in a FragmentActivity. */
    @Test
    public void fragmentListPages() {
        manyMessages();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFgt()).commitNow();
        pages(host.getWindow().getDecorView());
    }
}
