/*
 * Robolectric tests drive the login and user-info screens by typing into their boxes and clicking
 * views, then check the toast shown, the screen started and the user records read through state().
 * Phone login, social login and the links to the register, forgot-password and binding screens
 * come first. The user-info tests sign in as user 3 and save a nickname with or without an album
 * picture, including after a second login has replaced the token. The social() helper sets a
 * system property that the login flow reports as the open id, and clearSignIn() removes it after
 * every test.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.ui.Act_BinDing;
import com.example.lishan.counterfeit.ui.Act_ForgotPassword;
import com.example.lishan.counterfeit.ui.Act_Login;
import com.example.lishan.counterfeit.ui.Act_Register;
import com.example.lishan.counterfeit.ui.Act_UserInformation;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.google.gson.JsonObject;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @After
    public void clearSignIn() {
        // Without this, an open id left by social() would reach the next test, and the cancelled
        // WeChat case in socialLogin() would no longer see an empty property.
        System.clearProperty("sharesdk.user_id");
    }

    /** Phone and password. */
    @Test
    public void phoneLogin() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        // Both boxes are empty here, so the account check runs before the password check and its
        // toast is the one returned.
        assertEquals("请输入账号", toastAfter(login, "", "", R.id.login_bt));
        assertEquals("请输入密码", toastAfter(login, "13800000001", "", R.id.login_bt));
        // A well-formed account with the wrong password is refused with the wrong-credentials
        // message; 123456 is the password that works below.
        assertEquals("账号或密码错误", toastAfter(login, "13800000001", "654321", R.id.login_bt));
        // None of the three refused attempts may start a screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, "13800000001", "123456");
        login.findViewById(R.id.login_bt).performClick();
        // The start follows the login reply, so the test waits for it instead of reading
        // getNextStartedActivity() at once as loginScreenOpensOthers() does.
        assertStarted(MainActivity.class, waitForStarted(login));
        // A new token replaces the fixed "token-user-1" that other tests sign in with, so each
        // login is shown to issue its own token.
        String token = user(1).get("token").getAsString();
        assertNotEquals("token-user-1", token);
        // The token the app caches under "token" must be the one now on user 1's record.
        assertEquals(token, ACache.get(login).getAsString("token"));
        assertEquals("13800000001", SharedPre.getAccount(login));
        assertEquals("张三", GlobalUser.getInstance().getUserData().getNickname());
        // Handing off to the main screen finishes the login screen, unlike the user-info branch
        // below.
        assertTrue(login.isFinishing());

        // user 3 has neither nickname nor avatar: the user-info screen opens and login stays
        Act_Login second = Robolectric.buildActivity(Act_Login.class).setup().get();
        type(second, "13800000003", "123456");
        second.findViewById(R.id.login_bt).performClick();
        // User 3's missing nickname and avatar send the flow to the user-info screen instead of
        // the main screen.
        assertStarted(Act_UserInformation.class, waitForStarted(second));
        assertEquals(user(3).get("token").getAsString(), ACache.get(second).getAsString("token"));
        // This branch keeps the login screen open, so going back returns to it.
        assertFalse(second.isFinishing());
    }

    /** WeChat with a bound id opens the main screen; Weibo with an unbound one the binding screen. */
    @Test
    public void socialLogin() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        // No open id has been set yet, so the WeChat attempt counts as cancelled and its toast is
        // read.
        assertEquals("取消微信登陆", toastAfter(login, "", "", R.id.login_wx));

        // "wb_new_9" belongs to no user, so the binding screen opens instead of the main screen.
        Intent bind = social(login, R.id.login_wb, "wb_new_9");
        assertStarted(Act_BinDing.class, bind);
        // The binding screen gets the unbound open id through the "openId" extra.
        assertEquals("wb_new_9", bind.getStringExtra("openId"));

        // "wx_open_001" is bound to user 1, whose token and id are then checked.
        assertStarted(MainActivity.class, social(login, R.id.login_wx, "wx_open_001"));
        assertEquals(user(1).get("token").getAsString(), ACache.get(login).getAsString("token"));
        assertEquals("1", GlobalUser.getInstance().getUserData().getUser_id());
        assertTrue(login.isFinishing());
    }

    /** Register, forgot password and (QQ with an unbound id) binding open from the login screen. */
    @Test
    public void loginScreenOpensOthers() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // These two buttons start their screens straight away, with no reply to wait for.
        assertStarted(Act_Register.class, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.login_ForgotPassword).performClick();
        assertStarted(Act_ForgotPassword.class, shadowOf(login).getNextStartedActivity());
        assertStarted(Act_BinDing.class, social(login, R.id.login_qq, "qq_new_7"));
    }

    /** Empty nickname refused; nickname + album picture (kept past a cancelled camera) compressed (native graphics), uploaded, stored; verification opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userInformation() throws Exception {
        // User 3 starts with an empty nickname and avatar, which the assertions below rely on.
        signIn("token-user-3");
        Act_UserInformation info = Robolectric.buildActivity(Act_UserInformation.class).setup().get();
        info.findViewById(R.id.userinformation_bt).performClick();
        // The nickname box is empty, so saving is refused with a toast and nothing is sent.
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

        // pickPicture() returns the original file so its size can be compared with the uploaded
        // copy.
        File picture = pickPicture(info);
        // the camera opened next and cancelled leaves the picked picture
        info.findViewById(R.id.userinformation_hader).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_photo_camera).performClick();
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The cancelled capture comes back with null data, and the album picture picked before
        // must still be used.
        shadowOf(info).receiveResult(capture, Activity.RESULT_CANCELED, null);
        ((EditText) info.findViewById(R.id.userinformation_nickname)).setText("新名字");
        info.findViewById(R.id.userinformation_bt).performClick();
        // The screen starts only after the save reply, hence the wait.
        Intent verified = waitForStarted(info);
        assertStarted(VerifiedActivity.class, verified);
        // The "isRegister" extra marks this start of VerifiedActivity as part of registration.
        assertTrue(verified.getBooleanExtra("isRegister", false));
        assertTrue(info.isFinishing());

        JsonObject user = user(3);
        assertEquals("新名字", user.get("nickname").getAsString());
        String avatar = user.get("headimgurl").getAsString();
        // The avatar path is passed as the message, so a failure shows the path the server stored.
        assertTrue(avatar, avatar.matches("uploads/.+\\.jpg"));
        assertEquals(avatar, GlobalUser.getInstance().getUserData().getHeadimgurl());
        // The upload is fetched back through server.root() plus the stored path, and only its
        // length is read.
        long stored = new URL(server.root() + avatar).openConnection().getContentLengthLong();
        // stored > 0 rules out an empty upload; stored < picture.length() shows the 600 by 600
        // picture was compressed before sending.
        assertTrue("compressed: " + stored + " < " + picture.length(), stored > 0 && stored < picture.length());
    }

    /** Saving a nickname without a picture keeps the avatar as it was. */
    @Test
    public void nicknameWithoutPicture() {
        signIn("token-user-3");
        Act_UserInformation info = Robolectric.buildActivity(Act_UserInformation.class).setup().get();
        ((EditText) info.findViewById(R.id.userinformation_nickname)).setText("新名字");
        info.findViewById(R.id.userinformation_bt).performClick();
        assertStarted(VerifiedActivity.class, waitForStarted(info));
        assertEquals("新名字", user(3).get("nickname").getAsString());
        // With no picture picked, user 3's avatar keeps its empty value.
        assertEquals("", user(3).get("headimgurl").getAsString());
    }

    /** Refusal shown on the user-info screen: after a second login the old token gets 401 "请重新登录". */
    @Test
    public void userInformationWithReplacedToken() throws Exception {
        signIn("token-user-3");
        Act_UserInformation info = Robolectric.buildActivity(Act_UserInformation.class).setup().get();
        // subscribe() returns before the reply arrives, so the next line waits for the new token
        // to appear on user 3's record.
        HttpUtil.login("13800000003", "123456").subscribe(); // the same account signs in elsewhere
        waitFor(() -> !"token-user-3".equals(user(3).get("token").getAsString()));

        // A picture is picked so that the refused save goes the same way as in userInformation().
        pickPicture(info);
        ((EditText) info.findViewById(R.id.userinformation_nickname)).setText("新名字");
        // The reset makes waitForToast() return this save's toast and not one shown earlier.
        ShadowToast.reset();
        info.findViewById(R.id.userinformation_bt).performClick();
        assertEquals("请重新登录", waitForToast());
        assertFalse(info.isFinishing());
        // The refused save leaves user 3's nickname empty on the record.
        assertEquals("", user(3).get("nickname").getAsString());
    }

    private static File pickPicture(Activity screen) throws Exception {
        // Storage and camera permissions are granted before the header is tapped, so the photo
        // dialog opens without a permission prompt.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen.findViewById(R.id.userinformation_hader).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dlg_photo_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // noisePhoto() writes a 600 by 600 picture named album.jpg, which is sent back as the pick
        // result below.
        File file = noisePhoto("album.jpg", 600, 600);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /**
     * Sets the property as the open id, clicks the given social button and returns the intent that
     * the sign-in then starts.
     */
    private static Intent social(Act_Login login, int button, String openId) {
        System.setProperty("sharesdk.user_id", openId);
        login.findViewById(button).performClick();
        return waitForStarted(login);
    }

    /**
     * Fills both boxes, clicks the button and returns the next toast; the reset comes after typing
     * so only this click's toast counts.
     */
    private static String toastAfter(Act_Login login, String account, String password, int button) {
        type(login, account, password);
        ShadowToast.reset();
        login.findViewById(button).performClick();
        return waitForToast();
    }

    private static void type(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_et)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        // A null intent or component throws here, which also fails the test.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static JsonObject user(int id) {
        // User ids start at 1 while the users array starts at 0, so user(3) reads index 2.
        return state().getAsJsonArray("users").get(id - 1).getAsJsonObject();
    }
}
