/*
 * Checks the record-details screen, which lists a record's comments with their image and video
 * cells, and the two screens it opens: the video player and the dissent form. details() opens
 * record 1 and waits for both comment rows to load; rows(), media() and videoView() then walk the
 * view tree to the list, a row's media grid and a player's VideoView. The dissent test stores a
 * dissent, starts the deposit payment, and repeats the submit after the payment fails.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cx.video.JCVideoPlayerStandard;
import com.example.lishan.counterfeit.dialog.Dlg_Payment;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.example.lishan.counterfeit.ui.home.Act_Dissent;
import com.example.lishan.counterfeit.ui.home.Act_SearchDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordDetailsTest extends AppTestBase {

    /**
     * A server-relative path; every expected video path puts server.root() in front of it.
     */
    private static final String VIDEO = "uploads/ad1.mp4";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Record 1's details; its rows are comment 2 (no media) then comment 1 (image, video). */
    private static Act_SearchDetails details() {
        Intent intent = new Intent().putExtra("honest_id", "1").putExtra("title", "企业信息");
        Act_SearchDetails a = Robolectric.buildActivity(Act_SearchDetails.class, intent).setup().get();
        // Comments load asynchronously, so the screen is returned only once both rows have been
        // added.
        waitFor(() -> rows(a).getChildCount() == 2);
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.searchdetails_recyclerview);
    }

    private static RecyclerView media(View row) {
        return row.findViewById(R.id.item_userinformation_myGridView);
    }

    private static VideoView videoView(View player) {
        // Assumes the player view's first child is its VideoView; the tests read the video path
        // and playback state from that child.
        return (VideoView) ((ViewGroup) player).getChildAt(0);
    }

    @Test
    public void commentsShowWithTheirMediaAndDissentOpensForTheComment() {
        Act_SearchDetails a = details();
        View newest = rows(a).getChildAt(0);
        assertEquals("李四", text(newest, R.id.item_userinformation_name));
        assertEquals("我也买到过问题商品。", text(newest, R.id.item_userinformation_context));
        // The newer comment has no media, so its grid adapter is empty.
        assertEquals(0, media(newest).getAdapter().getItemCount());

        View first = rows(a).getChildAt(1);
        assertEquals("张三", text(first, R.id.item_userinformation_name));
        assertEquals("该公司出售假冒商品，包装与正品不符。", text(first, R.id.item_userinformation_context));
        RecyclerView media = media(first);
        // The earlier comment has one image cell and one video cell, in that order.
        assertEquals(2, media.getChildCount());
        View image = media.getChildAt(0);
        assertEquals(View.VISIBLE, image.findViewById(R.id.item_segrids_image).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.item_segrids_video).getVisibility());
        View video = media.getChildAt(1);
        assertEquals(View.GONE, video.findViewById(R.id.item_segrids_image).getVisibility());
        View player = video.findViewById(R.id.item_segrids_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The video cell joins the server root to the stored relative path before passing it to
        // the player.
        assertEquals(server.root() + VIDEO, shadowOf(videoView(player)).getVideoPath());

        first.findViewById(R.id.item_userinformation_yiyi).performClick();
        // waitForStarted returns the intent of the screen that the tap started.
        Intent dissent = waitForStarted(a);
        assertEquals(Act_Dissent.class.getName(), dissent.getComponent().getClassName());
        // The dissent screen receives the id of the comment in the tapped row, the second row.
        assertEquals("1", dissent.getStringExtra("comment_id"));
    }

    @Test
    public void videoCellOpensThePlayerWhichPlaysItsPath() {
        Act_SearchDetails a = details();
        View video = media(rows(a).getChildAt(1)).getChildAt(1);
        ((JCVideoPlayerStandard) video.findViewById(R.id.item_segrids_video)).startButton.performClick();
        Intent play = waitForStarted(a);
        assertEquals(VideStartAct.class.getName(), play.getComponent().getClassName());
        assertEquals(server.root() + VIDEO, play.getStringExtra("PATH"));

        // The intent from the tap is fed straight into the player screen, so both sides of the
        // PATH extra are covered.
        VideStartAct player = Robolectric.buildActivity(VideStartAct.class, play).setup().get();
        VideoView view = videoView(player.findViewById(R.id.videstart_player));
        assertEquals(server.root() + VIDEO, shadowOf(view).getVideoPath());
        // The player screen starts playback as soon as setup finishes.
        assertTrue(view.isPlaying());
    }

    @Test
    public void dissentIsStoredAndItsDepositPaymentStarts() {
        // Sign-in comes before building, so the stored dissent is credited to user 1.
        signIn("token-user-1");
        Act_Dissent a = Robolectric.buildActivity(Act_Dissent.class, new Intent().putExtra("comment_id", "1")).setup().get();
        View screen = a.getWindow().getDecorView();
        // The deposit label and the comment text arrive asynchronously; the wait covers both
        // before anything is read.
        waitFor(() -> "支付保证金 ¥50元".equals(text(screen, R.id.dissent_button))
                && "该公司出售假冒商品，包装与正品不符。".equals(text(screen, R.id.dissent_profile_context)));
        assertEquals("张三", text(screen, R.id.dissent_profile_name));

        a.findViewById(R.id.dissent_button).performClick();
        // Empty content is refused before any payment dialog opens.
        assertEquals("请输入内容！", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof Dlg_Payment);

        ShadowToast.reset();
        ((TextView) a.findViewById(R.id.dissent_content)).setText("商品是正品，有发票。");
        a.findViewById(R.id.dissent_button).performClick();
        // The Alipay option in the payment dialog; in this environment the payment fails, but the
        // dissent has already been stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_pay_zfb).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray dissents = state().getAsJsonArray("dissents");
        assertEquals(1, dissents.size());
        JsonObject dissent = dissents.get(0).getAsJsonObject();
        assertEquals("1", dissent.get("comment_id").getAsString());
        // user_id comes from the signed-in token, not from the form.
        assertEquals("1", dissent.get("user_id").getAsString());
        assertEquals("商品是正品，有发票。", dissent.get("content").getAsString());

        // after the failed payment the form keeps its add cells and submits again
        ShadowToast.reset();
        // The content typed earlier is still in the form, so the second submit stores a second
        // dissent.
        a.findViewById(R.id.dissent_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_pay_zfb).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, state().getAsJsonArray("dissents").size());
        // The photo grid still shows its add cell after the failed payment.
        assertTrue(hasAddCell(a.findViewById(R.id.dissent_myGridview)));
    }
}
