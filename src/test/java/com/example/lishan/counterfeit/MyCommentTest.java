/*
 * A Robolectric test signs in as user 1 and drives the comment list through deleting a row, a
 * pull-down refresh, a pull-up load more and refused requests once the session has ended, checking
 * the rows shown against the comments array from state(). row() reads a text from the child view
 * for an adapter position, rows() gives the adapter count, and drag() sends a down, move and up
 * touch sequence to the refresh layout. The list field is set at the start of the test, before
 * row() and rows() use it.
 */
package com.example.lishan.counterfeit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lishan.counterfeit.ui.center.MyCommentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyCommentTest extends AppTestBase {

    private ListView list;

    private String row(int i, int id) {
        // Children exist only for visible rows, so the position is shifted by the first visible
        // one; with position 3 first, row 6 is child 3.
        return ((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    private int rows() {
        // -1 until an adapter is set, so a wait for 0 rows is not met before the list is filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Drags over the refresh layout from y0 to y1 (down at the top refreshes, up at the end loads more). */
    private static void drag(View layout, float y0, float y1) {
        // All three events share one timestamp and x = 20; only y moves, from y0 to y1.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y1, 0));
    }

    /** The user's comments, delete on the server and in the list, refresh and load more ask again, refusals shown. */
    @Test
    public void listsDeletesAndAsksAgain() {
        signIn("token-user-1");
        MyCommentActivity act = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        list = act.findViewById(R.id.listView);
        // Waits for both the adapter count and the laid-out children, since row() reads children.
        waitFor(() -> rows() == 2 && list.getChildCount() == 2);
        assertEquals("刘某", row(0, R.id.companyName));
        assertEquals("同样被骗过，请大家注意。", row(0, R.id.conment));
        assertEquals("某某商贸有限公司", row(1, R.id.companyName));

        list.getChildAt(0).findViewById(R.id.dele).performClick();
        waitFor(() -> rows() == 1 && list.getChildCount() == 1);
        assertEquals("某某商贸有限公司", row(0, R.id.companyName));
        JsonArray comments = state().getAsJsonArray("comments");
        // Three comments remain in the array after the delete, and the id "4" is gone.
        assertEquals(3, comments.size());
        assertFalse(comments.toString().contains("\"comment_id\":\"4\""));

        // six more written elsewhere: a refresh shows the newest six, a load more all seven
        for (int i = 0; i < 6; i++) {
            // Each new comment copies the array's first entry and changes only its id, 10 to 15,
            // and its content.
            JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
            c.addProperty("comment_id", String.valueOf(10 + i));
            c.addProperty("content", "新评论" + i);
            comments.add(c);
        }
        View refresh = act.findViewById(R.id.mybill_rerefreshrelativelayout);
        drag(refresh, 10, 200);
        // The refresh shows six rows, newest first, so "新评论5" comes at the top.
        waitFor(() -> rows() == 6);
        assertEquals("新评论5", row(0, R.id.conment));
        list.setSelection(5);
        // The list must be at its end before the upward drag counts as a load more.
        waitFor(() -> !list.canScrollVertically(1));
        drag(refresh, 300, 100);
        // The load more adds the one older row, giving six new rows plus the one left after the
        // delete.
        waitFor(() -> rows() == 7);
        list.setSelection(6);
        waitFor(() -> list.getLastVisiblePosition() == 6);
        assertEquals("该公司出售假冒商品，包装与正品不符。", row(6, R.id.conment));

        // the session ended elsewhere: a refused delete or refresh says so and keeps the rows
        endSession();
        ShadowToast.reset();
        list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(R.id.dele).performClick();
        assertEquals("请重新登录", waitForToast());
        // The refused delete leaves all seven rows in place.
        assertEquals(7, rows());
        list.setSelection(0);
        // The list is back at the top before the drags, so each one counts as a refresh.
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Two drags show that a refused refresh still allows another pull, which is refused again.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            drag(refresh, 10, 200);
            assertEquals("请重新登录", waitForToast());
        }
        assertEquals(7, rows());
    }
}
