/*
 * Drives the task-publishing screen through Robolectric and checks both what it shows and what the
 * fake server ends up storing. The FORM table lists each field in the order the screen validates
 * it, and fill() turns one row into the right gesture: typing, picking a date, answering the
 * address screen or tapping a checkbox. pick() opens a date field's dialog, sets its number wheels
 * and confirms, then returns the toast that resulted. publishTask covers date ordering, the
 * commission total and the stored task with its order. checksInOrder submits before each fill, so
 * each refusal names the next missing field.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.thusiastic.Act_Publication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PublicationTest extends AppTestBase {

    /** The form in the order the app checks it: field, value, message while it is missing. */
    private static final Object[][] FORM = {
            {R.id.publication_title, "仓库盘点", "标题不能为空！"},
            {R.id.publication_desc, "盘点库存", "任务描述不能为空！"},
            {R.id.publication_claim, "细心", "任务要求不能为空！"},
            {R.id.publication_use_people_num, "5", "需求人数不能为空！"},
            {R.id.publication_region, "北京市朝阳区光华路8号", "地址不能为空！"},
            {R.id.publication_telno, "13800000001", "电话不能为空！"},
            {R.id.publication_contact, "张三", "联系人不能为空！"},
            {R.id.publication_last_sign_time, 1, "时间不能为空！"},
            {R.id.publication_task_begin_time, 2, "时间不能为空！"},
            {R.id.publication_task_end_time, 3, "时间不能为空！"},
            {R.id.publication_ren, "20", "请输入佣金"},
            {R.id.publication_cb8, null, "请选择支付方式！"}};

    /**
     * The activity under test, which open() builds again before each test, so no field values or
     * toasts carry over between tests.
     */
    private Act_Publication act;

    @Before
    public void open() {
        // Sign-in comes before the activity is built, so anything the screen reads while it is
        // being created already sees user 1's token.
        signIn("token-user-1");
        act = Robolectric.buildActivity(Act_Publication.class).setup().get();
    }

    /** 10:00 on the given day of next month (always in the future; days up to 3 fit every month). */
    private static Calendar day(int monthOffset, int day) {
        // Starts from the current moment, so seconds and milliseconds are left as they are;
        // stamp() works to the minute, so they never show up in a comparison.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        // The day is set after the month is added: on the 31st, adding one month clamps to that
        // month's last day, and setting day 2 then gives 10:00 on the 2nd whatever the month's
        // length.
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /**
     * Minute precision with ASCII digits, matching both the text the date labels show and the
     * values the server stores, as the asserts in publishTask compare them directly.
     */
    private static String stamp(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(c.getTime());
    }

    /**
     * Depth-first and parent before children, so the dialog's NumberPickers come out in layout
     * order, which pick() relies on to fill year, month, day, hour and minute.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps a time field and picks the date in the picker dialog; returns the toast it gives, if any. */
    private String pick(int field, Calendar c) {
        // Clearing toasts first means a null result shows that this pick raised no toast, rather
        // than returning one left over from an earlier step.
        ShadowToast.reset();
        act.findViewById(field).performClick();
        // The dialog that the click on the time field has just opened.
        Dialog dlg = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dlg.getWindow().getDecorView(), views);
        // Calendar months start at 0, so one is added for the month wheel; for example, the 2nd of
        // March gives {year, 3, 2, 10, 0}. More than five pickers in the dialog would run past the
        // end of this array.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 10, 0};
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[wheel++]);
        }
        for (View v : views) {
            // Only the button labelled 确定 is tapped, so the picked values are confirmed and not
            // cancelled.
            if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) v.performClick();
        }
        // null means the screen accepted the date without a toast; the asserts in publishTask
        // depend on this.
        return ShadowToast.getTextOfLatestToast();
    }

    private String label(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Picks the action from the row: the region field goes through the address screen, an Integer
     * value is a day for a date field, a String is typed into an EditText, and anything else, such
     * as the payment checkbox with a null value, is just tapped.
     */
    private void fill(Object[] row) {
        int id = (Integer) row[0];
        View v = act.findViewById(id);
        if (id == R.id.publication_region) {
            v.performClick();
            // The region tap starts a screen for a result; the test answers that request itself
            // with Addr_Result and a LocationBean whose snippet is the row's address, which the
            // region label then shows.
            Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
            LocationBean place = new LocationBean();
            place.setSnippet((String) row[1]);
            // The region label then reads the snippet, which the assert straight after the first
            // seven rows checks.
            shadowOf(act).receiveResult(asked, ComantUtils.Addr_Result, new Intent().putExtra("item", place));
        } else if (row[1] instanceof Integer) {
            // A value of n picks 10:00 on day n of next month, so rows 1, 2 and 3 give a sign-up
            // deadline, start and end that are already in the right order.
            pick(id, day(1, (Integer) row[1]));
        } else if (v instanceof EditText) {
            ((EditText) v).setText((String) row[1]);
        } else {
            // Only the payment checkbox reaches this branch in FORM.
            v.performClick();
        }
    }

    /**
     * Returns the toast the submit tap produced, or null if it produced none.
     */
    private String submit() {
        ShadowToast.reset();
        act.findViewById(R.id.publication_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The dates keep their order (a refused pick changes nothing sent), the total follows
     * both fields, and the task is stored with its photos and paid for.
     */
    @Test
    public void publishTask() throws IOException {
        // Only the first seven rows are filled here; the three dates are picked below so that
        // their refusals can be checked.
        for (int i = 0; i < 7; i++) fill(FORM[i]);
        assertEquals("北京市朝阳区光华路8号", label(R.id.publication_region));

        Calendar sign = day(1, 1), begin = day(1, 2), end = day(1, 3);
        // With no deadline chosen yet, a start date is still refused with the deadline message,
        // and an end date with no start is refused with the start message.
        assertEquals("必须大于报名截止时间", pick(R.id.publication_task_begin_time, begin));
        assertEquals("必须大于开始时间", pick(R.id.publication_task_end_time, end));
        // A date from last month is refused, and the deadline label stays empty.
        assertEquals("必须大于当前时间", pick(R.id.publication_last_sign_time, day(-1, 1)));
        assertEquals("", label(R.id.publication_last_sign_time));
        // An accepted pick raises no toast and fills the label with the picked time.
        assertEquals(null, pick(R.id.publication_last_sign_time, sign));
        assertEquals(stamp(sign), label(R.id.publication_last_sign_time));
        assertEquals(null, pick(R.id.publication_task_begin_time, begin));
        // The end label is still empty: the end date refused earlier was not kept after the start
        // date was set.
        assertEquals("", label(R.id.publication_task_end_time));
        assertEquals(null, pick(R.id.publication_task_end_time, end));
        assertEquals(stamp(end), label(R.id.publication_task_end_time));
        // With all three dates set, a past deadline, a start equal to the deadline and an end
        // equal to the start are each refused, so each check is strictly greater-than.
        assertEquals("必须大于当前时间", pick(R.id.publication_last_sign_time, day(-1, 1)));
        assertEquals("必须大于报名截止时间", pick(R.id.publication_task_begin_time, sign));
        assertEquals("必须大于开始时间", pick(R.id.publication_task_end_time, begin));
        // The refusals left the stored deadline unchanged.
        assertEquals(stamp(sign), label(R.id.publication_last_sign_time));

        ((EditText) act.findViewById(R.id.publication_ren)).setText("20");
        // The total is commission times head count: 20 × 5 = 100, and after the count becomes 6 it
        // is 20 × 6 = 120.
        assertEquals("拥金总额：100元", label(R.id.publication_yongjinzonge));
        ((EditText) act.findViewById(R.id.publication_use_people_num)).setText("6");
        assertEquals("拥金总额：120元", label(R.id.publication_yongjinzonge));
        // Storage and camera permissions are granted before photos are added to the grid.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView photos = act.findViewById(R.id.publication_myGridview);
        addPhoto(act, photos, noisePhoto("p1.jpg", 40, 40));
        addPhoto(act, photos, noisePhoto("p2.jpg", 40, 40));
        // Both cb2 and cb8 are tapped before submitting; the stored order later records pay_type
        // 2.
        act.findViewById(R.id.publication_cb2).performClick();
        act.findViewById(R.id.publication_cb8).performClick();
        submit();
        // Submitting is asynchronous; the failed-payment toast only comes after the task and order
        // requests, so server state is read only once it has appeared.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray tasks = state().getAsJsonArray("tasks");
        // The newest entry in the tasks table is the one just published.
        JsonObject task = tasks.get(tasks.size() - 1).getAsJsonObject();
        assertEquals("8", task.get("task_id").getAsString());
        assertEquals("仓库盘点", task.get("title").getAsString());
        assertEquals("北京市朝阳区光华路8号", task.get("address").getAsString());
        assertEquals(stamp(sign), task.get("last_sign_time").getAsString());
        assertEquals(stamp(begin), task.get("task_begin_time").getAsString());
        assertEquals(stamp(end), task.get("task_end_time").getAsString());
        assertEquals("1000", task.get("deposit").getAsString());
        assertEquals(2, task.getAsJsonArray("images").size());
        JsonObject order = state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("task", order.get("kind").getAsString());
        // 1120 is the 1000 deposit plus the 20 × 6 = 120 commission total, compared with zero
        // tolerance.
        assertEquals(1120, order.get("price").getAsDouble(), 0);
        assertEquals(2, order.get("pay_type").getAsInt());
    }

    /**
     * Rules: each missing field is named in the app's order; a commission of 0 is refused as typed
     * and on submit; a head count past int range leaves the total; a refused submit says why.
     */
    @Test
    public void checksInOrder() {
        // Each submit comes before its row is filled, so the toast names the first field still
        // missing; on the empty form the first submit names the title.
        for (Object[] row : FORM) {
            assertEquals(row[2], submit());
            fill(row);
        }
        // Cleared so the next assertion sees only the toast raised by typing.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.publication_ren)).setText("0");
        // Typing 0 raises a toast at once, and the total stays at the 100 worked out from the
        // form's 20 × 5.
        assertEquals("佣金必须大于0", ShadowToast.getTextOfLatestToast());
        assertEquals("拥金总额：100元", label(R.id.publication_yongjinzonge));
        // A submit with the commission still at 0 gives a different message from the one shown
        // while typing.
        assertEquals("佣金必须大于0！", submit());
        ((EditText) act.findViewById(R.id.publication_ren)).setText("20");
        ((EditText) act.findViewById(R.id.publication_use_people_num)).setText("12345678901"); // past int range
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so the count cannot be read as an
        // int and the total keeps its last value.
        assertEquals("拥金总额：100元", label(R.id.publication_yongjinzonge));

        // the session ended elsewhere: the server's refusal shows instead of a payment
        endSession();
        // The submit reaches the server with a token that is no longer valid, so the server's
        // re-login message is shown and no payment follows.
        submit();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
