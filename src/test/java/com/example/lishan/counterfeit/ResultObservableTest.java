/*
 * Checks how ResultObservable turns server replies into calls on a RequestCallback. Recorder
 * writes each callback as a string, so a test can compare the whole call sequence at once.
 * routing() covers success with and without a request code, success with null data, and a server
 * error. unreachableServer() points HttpUtil at a port with nothing listening, then checks that
 * the login screen shows the error, closes its progress dialog and opens no other screen.
 */
package com.example.lishan.counterfeit;

import android.app.Dialog;
import android.widget.EditText;

import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.Act_Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultObservableTest extends AppTestBase {

    /**
     * Code 1 goes to requestSuccess with the reply's code, or with the request code when one is given;
     * any other code goes to requestError with the server's des and code.
     */
    @Test
    public void routing() {
        // Without a request code, success reports the reply's own code, 1, here for user 1.
        assertEquals("[before, success 1 ok 1, complete]", calls(null, "wx_open_001"));
        // With C.LOGIN_OPENID the reported code is the request code, 109, and not the reply's.
        assertEquals("[before, success 1 ok 109, complete]", calls(C.LOGIN_OPENID, "wx_open_001"));
        // An unknown openId still goes to success, with null data.
        assertEquals("[before, success null ok 109, complete]", calls(C.LOGIN_OPENID, "nobody"));
        Recorder r = new Recorder();
        // A wrong password gets a reply code other than 1, so requestError receives the server's
        // message and code 0, and complete still follows.
        HttpUtil.login("13800000001", "000000").subscribe(new ResultObservable<>(r, C.LOGIN_OPENID));
        waitFor(() -> r.calls.contains("complete"));
        assertEquals("[before, error 账号或密码错误 0, complete]", r.calls.toString());
    }

    /** A server that cannot be reached: the login screen shows the transport's message and drops its progress. */
    @Test
    public void unreachableServer() throws Exception {
        int closed;
        // Port 0 gives a free port; the socket is closed when the try block ends, so connections
        // to that port are then refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("123456");
        Dialog progress;
        // The server address is read from this property; finally restores the fake server so that
        // later requests reach it again.
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed + "/");
        try {
            login.findViewById(R.id.login_bt).performClick();
            progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            String shown = waitForToast();
            // The toast shows the transport's message, which contains the refused port number.
            assertTrue(shown, shown.contains(String.valueOf(closed)));
        } finally {
            System.setProperty(HttpUtil.SERVER_PROPERTY, server.root());
        }
        // The progress dialog is dismissed, and the failed login starts no screen.
        assertFalse(progress.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String calls(Integer requestCode, String openId) {
        Recorder r = new Recorder();
        // A null requestCode picks the one-argument constructor, so both constructors are covered.
        HttpUtil.loginOpenId(openId).subscribe(requestCode == null ? new ResultObservable<>(r) : new ResultObservable<>(r, requestCode));
        waitFor(() -> r.calls.contains("complete"));
        return r.calls.toString();
    }

    /**
     * Appends one string per callback, so the list records the order in which the callbacks were
     * made.
     */
    private static class Recorder implements RequestCallback<UserData> {
        final List<String> calls = new ArrayList<>();

        public void beforeRequest(Disposable d) {
            calls.add("before");
        }

        public void requestError(String msg, int code) {
            calls.add("error " + msg + " " + code);
        }

        public void requestComplete() {
            calls.add("complete");
        }

        public void requestSuccess(UserData data, String msg, int code) {
            // Null data is written as null, which is how the unknown-openId case shows up.
            calls.add("success " + (data == null ? null : data.getUser_id()) + " " + msg + " " + code);
        }
    }
}
