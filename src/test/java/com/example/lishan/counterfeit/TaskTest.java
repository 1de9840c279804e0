package com.example.lishan.counterfeit;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.thusiastic.Act_AcceptAnAssignment;
import com.example.lishan.counterfeit.ui.thusiastic.Act_Publication;
import com.example.lishan.counterfeit.ui.thusiastic.Act_ThusiasticDetails;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTestBase {

    private MainActivity main;
    private XRecyclerView list;

    /** The tasks tab of the main screen for a signed-in user, its first page shown. */
    private void openTasks(String token) {
        signIn(token);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_task).performClick();
        waitFor(() -> ListBaseTest.rows(list = main.findViewById(R.id.thusiastic_xrecyclerview)) == 5);
    }

    /** The next screen started (skipping the home tab's permission request). */
    private Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private String title(int row) {
        ListBaseTest.layOut(list);
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(R.id.item_thusiastic_title)).getText().toString();
    }

    /** Page 1, load more appends page 2 (after a failed try), refresh starts again from page 1; a row opens its details. */
    @Test
    public void listPagesAndOpensDetails() throws IOException {
        openTasks("token-user-1");
        assertEquals("仓库搬运", title(0));
        // a load more that can't reach the server says so, and the next one asks for page 2 again
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("counterfeit.server", "http://127.0.0.1:" + closed + "/");
        try {
            ShadowToast.reset();
            ListBaseTest.scrollToEnd(list);
            waitForToast();
        } finally {
            System.setProperty("counterfeit.server", server.root());
        }
        ListBaseTest.scrollToEnd(list);
        waitFor(() -> ListBaseTest.rows(list) == 7);
        assertEquals("超市促销员", title(6));
        ListBaseTest.pullDown(list);
        waitFor(() -> ListBaseTest.rows(list) == 5);
        assertEquals("仓库搬运", title(0));

        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = started();
        assertEquals("6", intent.getStringExtra("task_id"));
        Act_ThusiasticDetails details = Robolectric.buildActivity(Act_ThusiasticDetails.class, intent).setup().get();
        ListView comments = details.findViewById(R.id.thusiasticdetails_listview);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("门店暗访", ((TextView) details.findViewById(R.id.thusiasticdetails_title)).getText().toString());
        assertEquals(1, comments.getAdapter().getCount());
    }

    private Intent publish(String token) {
        openTasks(token);
        main.findViewById(R.id.thusiastic_publication).performClick();
        return started();
    }

    /** Without real name (user 2: nor deposit; user 5: has a deposit) the reply goes to the not-eligible screen; with both the form opens. */
    @Test
    public void publishNeedsRealNameAndDeposit() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String token : new String[]{"token-user-2", "token-user-5"}) {
            Intent refused = publish(token);
            assertEquals(Act_AcceptAnAssignment.class.getName(), refused.getComponent().getClassName());
            Act_AcceptAnAssignment why = Robolectric.buildActivity(Act_AcceptAnAssignment.class, refused).setup().get();
            assertEquals("未实名认证", text(why, R.id.acceptanassignment_oauth));
            assertEquals(token.endsWith("2") ? "未缴纳押金" : "已缴纳押金", text(why, R.id.acceptanassignment_deposit));
        }
        assertEquals(Act_Publication.class.getName(), publish("token-user-1").getComponent().getClassName());
    }
}
