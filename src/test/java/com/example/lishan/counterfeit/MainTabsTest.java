/*
 * Robolectric tests open the main screen as user 1 and check its three tabs, the "me" page's name,
 * avatar, menu rows and share action, and the real-name row for several users. main() grants
 * permissions and builds the screen; me() also switches to the "me" tab and waits until that page
 * is shown. shown() applies pending fragment transactions and returns the single visible page in
 * the main container, failing when none or two are visible. Rows whose result arrives after a
 * reply are checked with waitForStarted() or waitForToast().
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.Examination_Fgt;
import com.example.lishan.counterfeit.ui.center.MyCommentActivity;
import com.example.lishan.counterfeit.ui.center.about.AboutUsActivity;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.feedback.FeedBackActivity;
import com.example.lishan.counterfeit.ui.center.member.BuyMemberActivity;
import com.example.lishan.counterfeit.ui.center.minepublish.MinePublishActivity;
import com.example.lishan.counterfeit.ui.center.minetask.MineTaskActivity;
import com.example.lishan.counterfeit.ui.center.objection.ObjectionActivity;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.example.lishan.counterfeit.ui.examination.Act_Feedback;
import com.example.lishan.counterfeit.ui.examination.Act_Personal_Information;
import com.example.lishan.counterfeit.ui.minfgt.Home_Fgt;
import com.example.lishan.counterfeit.ui.minfgt.Thusiastic_Fgt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {

    /** The three tabs show home, tasks and me; going back shows the same home page again. */
    @Test
    public void tabsShowTheirPages() {
        MainActivity main = main();
        // The first page is kept so the last step can compare it by equality with the page shown
        // after going back.
        Fragment home = shown(main);
        assertTrue(home instanceof Home_Fgt);
        main.findViewById(R.id.main_tab_task).performClick();
        assertTrue(shown(main) instanceof Thusiastic_Fgt);
        main.findViewById(R.id.main_tab_me).performClick();
        assertTrue(shown(main) instanceof Examination_Fgt);
        main.findViewById(R.id.main_tab_home).performClick();
        // Equality with the first page shows that switching tabs hides and shows pages instead of
        // building a new home page.
        assertEquals(home, shown(main));
    }

    /** Name and avatar show, each menu row opens its screen, share hands the configuration on. */
    @Test
    public void meTab() {
        MainActivity main = me();
        // User 1's nickname, as also stored by phone login in LoginTest.
        assertEquals("张三", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        ImageView icon = main.findViewById(R.id.user_icon);
        // Glide clears the layout's placeholder when it starts and sets a bitmap only when the avatar loads
        Object placeholder = main.getResources().getDrawable(R.mipmap.icon_userhader).getConstantState();
        // Checking instanceof alone would not do, since the placeholder is compared by its
        // constant state; only a bitmap drawable with a different constant state counts as the
        // loaded avatar.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && icon.getDrawable().getConstantState() != placeholder);

        // Flat pairs of row id followed by the screen it must open, eleven pairs in all; the
        // real-name row and the share row are tested elsewhere.
        Object[] rows = {R.id.examination_item1, BuyMemberActivity.class, R.id.examination_item2, MineTaskActivity.class,
                R.id.examination_item3_new_add, ObjectionActivity.class, R.id.examination_item3, MinePublishActivity.class,
                R.id.examination_add, MyCommentActivity.class, R.id.examination_item4, MineCashActivity.class,
                R.id.examination_item6, MineWalletActivity.class, R.id.examination_item7, Act_Feedback.class,
                R.id.examination_item9, FeedBackActivity.class, R.id.examination_item10, AboutUsActivity.class,
                R.id.examination_Personal_information, Act_Personal_Information.class};
        // Steps by two, so rows[i] is always an id and rows[i + 1] its class.
        for (int i = 0; i < rows.length; i += 2) {
            main.findViewById((Integer) rows[i]).performClick();
            assertEquals(((Class<?>) rows[i + 1]).getName(), waitForStarted(main).getComponent().getClassName());
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Only the reference is kept; the wait below ends when the platform holds a different
        // params object.
        Platform.ShareParams before = qq.getShareParams();
        main.findViewById(R.id.examination_item8).performClick();
        Dialog shear = ShadowDialog.getLatestDialog();
        shear.findViewById(R.id.dlg_share_qq).performClick();
        // The share is handed to the platform later, so the test waits for its params to change
        // instead of reading them at once.
        waitFor(() -> qq.getShareParams() != before);
        Platform.ShareParams sent = qq.getShareParams();
        assertEquals("诚信查询", sent.getTitle());
        assertEquals("查企业、查店铺、查个人，诚信信息一查便知。", sent.getText());
        assertEquals("http://api.service-host.example/uploads/ad2.png", sent.getImageUrl());
        // Choosing a platform also closes the share dialog.
        assertFalse(shear.isShowing());
    }

    /** The real-name row: toast or verification screen as the server's status says. */
    @Test
    public void realNameRowFollowsServerStatus() {
        MainActivity main = me();
        // User 1 is verified and user 5 is pending, so each tap shows a toast and starts nothing.
        assertEquals("您已实名认证通过！", realName(main, "token-user-1"));
        assertEquals("等待系统审核", realName(main, "token-user-5"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The same screen is reused, so each tap reads the status for the token signed in just
        // before it; both users get the verification screen.
        for (String token : new String[]{"token-user-2", "token-user-4"}) { // no auth record; status 9
            signIn(token);
            main.findViewById(R.id.examination_item5).performClick();
            assertEquals(VerifiedActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        }
    }

    private static String realName(MainActivity main, String token) {
        signIn(token);
        // The reset makes the returned toast come from this tap.
        ShadowToast.reset();
        main.findViewById(R.id.examination_item5).performClick();
        return waitForToast();
    }

    private static MainActivity main() {
        signIn("token-user-1");
        // Location and storage permissions are granted before the screen is built.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    private static MainActivity me() {
        MainActivity main = main();
        main.findViewById(R.id.main_tab_me).performClick();
        // The tab switch is applied through fragment transactions, so the test waits until shown()
        // sees the "me" page.
        waitFor(() -> shown(main) instanceof Examination_Fgt);
        return main;
    }

    /** The one page of the container that is not hidden. */
    private static Fragment shown(MainActivity main) {
        // Applies transactions left by the last click first, so the hidden flags read below are
        // current.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only pages placed in the main container count; any other fragment of the activity is
            // ignored.
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                // Fails as soon as a second visible page turns up.
                assertNull("two pages shown", shown);
                shown = f;
            }
        }
        // Fails when no page in the container is visible.
        assertNotSame(null, shown);
        return shown;
    }
}
