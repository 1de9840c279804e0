/*
 * Drives the home tab of MainActivity under Robolectric against the API server from AppTestBase,
 * signed in as seed user 1. One test covers the location permission prompt, the ad pager, the city
 * shown after locating, the message list and the search entry. The other checks that each of the
 * two entries passes through Act_Disclaimer once and afterwards opens its form directly, even in a
 * newly built activity.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.home.Act_BusinessShop;
import com.example.lishan.counterfeit.ui.home.Act_Disclaimer;
import com.example.lishan.counterfeit.ui.home.Act_Message;
import com.example.lishan.counterfeit.ui.home.Act_PersonalComment;
import com.example.lishan.counterfeit.ui.home.Act_Search;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Signs in and grants coarse location before building, so the screen finds the permission
     * already held; setup runs the activity through create, start and resume.
     */
    private static ActivityController<MainActivity> home() {
        signIn("token-user-1");
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the view and returns the screen it starts, checking its class. */
    private static Intent tap(Activity a, int id, Class<?> expected) {
        // waitForStarted idles the main looper while polling, so a screen started only after a
        // server reply is still caught.
        a.findViewById(id).performClick();
        Intent started = waitForStarted(a);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeShowsAdsCityMessagesAndSearch() {
        // Sets the last known GPS fix and the Geocoder answer, so locating yields 杭州市 as the city.
        locate(30.27, 120.15, "杭州市", "西湖区文三路1号");
        signIn("token-user-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // The denial must toast at once, because the assertion below runs without idling the
        // looper.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开定位权限", ShadowToast.getTextOfLatestToast());
        // After the grant, tapping the location view is what asks for the location again.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.home_location).performClick();
        ViewPager pager = main.findViewById(R.id.vp_guide);
        waitFor(() -> pager.getAdapter() != null);
        // The seed data yields two ads in the pager, and ll_container must also end up with two
        // children.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_container)).getChildCount());
        waitFor(() -> "杭州市".equals(text(main, R.id.home_location_tv)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_location_tv).getVisibility());
        // The city is also cached under "city", and the task tab opened next must show the same
        // value.
        assertEquals("杭州市", ACache.get(main).getAsString("city"));

        main.findViewById(R.id.main_tab_task).performClick();
        waitFor(() -> main.findViewById(R.id.thusiastic_addr) != null);
        assertEquals("杭州市", text(main, R.id.thusiastic_addr));

        // Robolectric does not launch started activities itself, so the message screen is built
        // from the started intent.
        Intent messages = tap(main, R.id.home_message, Act_Message.class);
        Act_Message list = Robolectric.buildActivity(Act_Message.class, messages).setup().get();
        RecyclerView rows = list.findViewById(R.id.base_xrecyclerview);
        // User 1's seed holds three messages, which must appear in the order asserted below.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_message_title)).getText().toString());
        }
        assertEquals(Arrays.asList("评论被回复", "押金缴纳成功", "实名认证通过"), titles);

        tap(main, R.id.home_search, Act_Search.class);
    }

    @Test
    public void entryOpensDisclaimerOnceThenTheFormAtOnce() {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        // The first tap on an entry opens the disclaimer rather than the form.
        Intent first = tap(main, R.id.home_qiye, Act_Disclaimer.class);
        Act_Disclaimer disclaimer = Robolectric.buildActivity(Act_Disclaimer.class, first).setup().get();
        // The disclaimer shows seed page "2" rendered from HTML, and it is compared here as plain
        // text.
        String page = Html.fromHtml(state().getAsJsonObject("pages").get("2").getAsString()).toString();
        waitFor(() -> page.equals(text(disclaimer, R.id.disclaimer_context)));
        // The form reached through the disclaimer gets "1" as its title extra.
        assertEquals("1", tap(disclaimer, R.id.disclaimer_button, Act_BusinessShop.class).getStringExtra("title"));

        Intent geren = tap(main, R.id.home_geren, Act_Disclaimer.class);
        Act_Disclaimer second = Robolectric.buildActivity(Act_Disclaimer.class, geren).setup().get();
        tap(second, R.id.disclaimer_button, Act_PersonalComment.class);

        // Once the disclaimer has been accepted, the same entry opens the form directly with the
        // same extra.
        assertEquals("1", tap(main, R.id.home_qiye, Act_BusinessShop.class).getStringExtra("title"));
        // the choice is kept across a restart
        controller.pause().stop().destroy();
        // home() signs in again and builds a new activity, and the geren entry must still go
        // straight to its form.
        tap(home().get(), R.id.home_geren, Act_PersonalComment.class);
    }
}
