/*
 * Checks the forms for a business record and a personal record, plus the photo and video grids
 * shared by those screens and the dissent form. A business record is validated, saved with
 * compressed photos and a picked address, and opens its details. A personal record is checked
 * field by field before it is saved. Each photo grid holds at most eight photos. Each video grid
 * refuses clips longer than twenty seconds. The helpers open a screen with one extra, type into a
 * field, submit and wait for the toast, write fixture files, and read the newest row of a server
 * table. Before each test, media permissions are granted and user 1 is signed in.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;
import com.example.lishan.counterfeit.ui.home.Act_BusinessShop;
import com.example.lishan.counterfeit.ui.home.Act_Dissent;
import com.example.lishan.counterfeit.ui.home.Act_PersonalComment;
import com.example.lishan.counterfeit.ui.home.Act_SearchDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordTest extends AppTestBase {

    @Before
    public void allowMedia() {
        // Granted before any screen is opened, so adding photos and picking videos never stops at
        // a permission request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signIn("token-user-1");
    }

    /**
     * Builds and starts a screen with a single string extra, such as the record type in title or a
     * comment_id.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Clears the old toast, taps the button and waits for the new toast.
     */
    private static String submit(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return waitForToast();
    }

    /** A file in the app's files dir: a small JPEG for .jpg names, else empty. */
    private static File file(String name) throws IOException {
        // Files go in the app's own files directory, so the screens under test can open them.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".jpg")) {
                // An 8×8 JPEG at quality 90; files with other names, such as videos, stay empty,
                // because their duration is registered separately.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return f;
    }

    /**
     * The newest row of a table in the fake server's state, which is the record or comment the
     * last submit created.
     */
    private static JsonObject last(String table) {
        JsonArray rows = state().getAsJsonArray(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Drawn under native graphics, where decoding a picked file needs java.io opened to the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void businessRecordIsCheckedThenSavedWithPhotosAndPickedAddress() throws IOException {
        Act_BusinessShop a = open(Act_BusinessShop.class, "title", "1");
        // The name is the first field checked, so an empty form is refused for it.
        assertEquals("请输入名称！", submit(a, R.id.businesshp_button));

        set(a, R.id.business_shop_name, "某某超市");
        set(a, R.id.businhome_content, "出售过期食品。");
        GridView grid = a.findViewById(R.id.businessshop_myGridview);
        addPhoto(a, grid, file("a.jpg"));
        File big = noisePhoto("big.jpg", 1600, 1200);
        addPhoto(a, grid, big);
        // The assert labelled compressed requires the source photo to be over 100 KB and the file
        // held in cell 0 to be smaller than it.
        assertTrue("compressed", big.length() > 100 * 1024 && cell(grid, 0).length() < big.length());
        // Glide loads the thumbnail asynchronously; the wait ends once the first cell's image view
        // holds a GlideBitmapDrawable.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.grid_image)).getDrawable() instanceof GlideBitmapDrawable);
        a.findViewById(R.id.businessshop_addr).performClick();
        // The address tap starts the address picker; the test builds that screen itself from the
        // intent it was given.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Act_AddressSelection.class.getName(), pick.getComponent().getClassName());
        // The fake location is set before the picker is built, so the picker shows that address
        // when it starts.
        locate(31.23, 121.47, "上海市", "黄浦区南京东路1号");
        Act_AddressSelection picker = Robolectric.buildActivity(Act_AddressSelection.class, pick).setup().get();
        waitFor(() -> "黄浦区南京东路1号".equals(text(picker, R.id.addressselection_addr)));
        picker.findViewById(R.id.addressselection_addr).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the form here.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("黄浦区南京东路1号", text(a, R.id.qiyenessshon_region));

        signIn("token-user-2");
        // User 2 has no real-name check, so the submit is refused and no record is stored; the
        // table still has its two seeded rows.
        assertEquals("未实名认证", submit(a, R.id.businesshp_button));
        assertEquals(2, state().getAsJsonArray("honests").size());

        signIn("token-user-1");
        a.findViewById(R.id.businesshp_button).performClick();
        Intent details = waitForStarted(a);
        assertEquals(Act_SearchDetails.class.getName(), details.getComponent().getClassName());
        // The new record gets id 3, the next one after the two seeded records, and the details
        // screen opens for it.
        assertEquals("3", details.getStringExtra("honest_id"));
        JsonObject honest = last("honests");
        assertEquals("3", honest.get("honest_id").getAsString());
        assertEquals("1", honest.get("honest_type").getAsString());
        assertEquals("某某超市", honest.get("title").getAsString());
        assertEquals("黄浦区南京东路1号", honest.get("address").getAsString());
        // The longitude comes from the fake location set for the picker.
        assertEquals("121.47", honest.get("longitude").getAsString());
        JsonObject comment = last("comments");
        assertEquals("3", comment.get("honest_id").getAsString());
        assertEquals("出售过期食品。", comment.get("content").getAsString());
        assertEquals(2, comment.getAsJsonArray("images").size());

        // back on the form, it keeps its add cells and sends again
        assertTrue(hasAddCell(grid));
        a.findViewById(R.id.businesshp_button).performClick();
        // A second submit from the same form creates record 4, again with both photos.
        assertEquals("4", waitForStarted(a).getStringExtra("honest_id"));
        assertEquals(2, last("comments").getAsJsonArray("images").size());
    }

    @Test
    public void personalRecordChecksFieldsInOrderThenSaves() {
        // Opened before any location is set, so once the name is filled in, the submit asks for
        // the address to be fetched again.
        Act_PersonalComment unlocated = open(Act_PersonalComment.class, "title", "4");
        assertEquals("请输入名称！", submit(unlocated, R.id.personalcomment_button));
        set(unlocated, R.id.personalcomment_shop_name, "王某");
        assertEquals("请重新获取地址！", submit(unlocated, R.id.personalcomment_button));

        locate(39.9, 116.4, "北京市", "东城区长安街1号");
        // A new screen opened after locate, so it starts with the Beijing address.
        Act_PersonalComment a = open(Act_PersonalComment.class, "title", "4");
        set(a, R.id.personalcomment_shop_name, "王某");
        assertEquals("请输入身份证号码！", submit(a, R.id.personalcomment_button));
        set(a, R.id.businessshop_idcard_no, "110101199003070011");
        assertEquals("请输入内容！", submit(a, R.id.personalcomment_button));
        set(a, R.id.businessshop_content, "借钱不还。");
        set(a, R.id.businessshop_telno, "13900000001");
        // None of the refused submits stored anything.
        assertEquals(2, state().getAsJsonArray("honests").size());

        a.findViewById(R.id.personalcomment_button).performClick();
        Intent details = waitForStarted(a);
        assertEquals(Act_SearchDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("honest_id"));
        JsonObject honest = last("honests");
        assertEquals("3", honest.get("honest_type").getAsString());
        assertEquals("王某", honest.get("title").getAsString());
        assertEquals("110101199003070011", honest.get("idcard_no").getAsString());
        assertEquals("13900000001", honest.get("telno").getAsString());
        assertEquals("东城区长安街1号", honest.get("address").getAsString());
        assertEquals("借钱不还。", last("comments").get("content").getAsString());
        // Submitting again from the same form creates another record, id 4.
        a.findViewById(R.id.personalcomment_button).performClick();
        assertEquals("4", waitForStarted(a).getStringExtra("honest_id"));
    }

    @Test
    public void photoGridsHoldEightPhotosAndGetTheAddCellBackAfterADelete() throws IOException {
        // The same grid checks run on all three screens, each opened with its own extra.
        checkPhotoGrid(open(Act_BusinessShop.class, "title", "2"), R.id.businessshop_myGridview);
        checkPhotoGrid(open(Act_PersonalComment.class, "title", "4"), R.id.personalcomment_myGridview);
        checkPhotoGrid(open(Act_Dissent.class, "comment_id", "1"), R.id.dissent_myGridview);
    }

    private static void checkPhotoGrid(Activity a, int gridId) throws IOException {
        GridView grid = a.findViewById(gridId);
        // After i photos the grid has i + 1 cells, the photos plus an add cell, up to 8: with 7
        // photos it has 8 cells including the add cell, and with 8 photos it has 8 cells and no
        // add cell.
        for (int i = 1; i <= 8; i++) {
            addPhoto(a, grid, file("p" + i + ".jpg"));
            assertEquals(Math.min(i + 1, 8), grid.getAdapter().getCount());
            assertEquals(i < 8, hasAddCell(grid));
        }
        // Tapping the eighth photo opens a preview dialog containing an image view.
        tapCell(grid, 7);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image));
        // getView builds a fresh view for position 3, and its delete button removes that photo,
        // leaving 7 photos plus the add cell again: 8 cells.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.grid_delete).performClick();
        assertEquals(8, grid.getAdapter().getCount());
        assertTrue(hasAddCell(grid));
        // The ninth file fills the grid back up to eight photos, so the count stays at 8.
        addPhoto(a, grid, file("p9.jpg"));
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void pickedVideoLongerThanTwentySecondsIsRefused() throws IOException {
        checkVideoLimit(open(Act_BusinessShop.class, "title", "3"), R.id.businessshop_myGridview_video);
        checkVideoLimit(open(Act_PersonalComment.class, "title", "4"), R.id.personalcomment_myGridview_video);
        checkVideoLimit(open(Act_Dissent.class, "comment_id", "1"), R.id.dissent_myGridview_video);
    }

    private static File video(String name, int millis) throws IOException {
        File f = file(name);
        // Registers the duration for this path with ShadowMediaPlayer, so a MediaPlayer loading
        // the file reports that length even though the file is empty.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return f;
    }

    private static void pickVideo(Activity a, GridView grid, File f) {
        // Tapping cell 0, choosing video in the dialog, then answering the picker with the file.
        tapCell(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_video_choose).performClick();
        answer(a, f);
    }

    private static void checkVideoLimit(Activity a, int gridId) throws IOException {
        GridView grid = a.findViewById(gridId);
        ShadowToast.reset();
        // 20001 ms is one millisecond over the limit; the clip is refused and cell 0 keeps an
        // empty path.
        pickVideo(a, grid, video("long.mp4", 20001));
        assertEquals("选择的视频大于20秒，请重新选择", waitForToast());
        assertTrue(cell(grid, 0).getPath().isEmpty());

        // Exactly 20000 ms is accepted, so the limit includes twenty seconds.
        File taken = video("short.mp4", 20000);
        pickVideo(a, grid, taken);
        assertEquals(taken, cell(grid, 0));
        // The video grid keeps one cell, now holding the chosen file.
        assertEquals(1, grid.getAdapter().getCount());
        // the video cell now plays its file
        tapCell(grid, 0);
        // Tapping the filled cell starts the player with the file's local path.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideStartAct.class.getName(), play.getComponent().getClassName());
        assertEquals(taken.getPath(), play.getStringExtra("PATH"));
    }
}
