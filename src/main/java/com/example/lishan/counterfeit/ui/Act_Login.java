/*
 * Runs the login screen, which signs in with either account and password or a WeChat, Weibo or QQ
 * authorization. Password logins send their reply to this activity's own requestSuccess override,
 * which saves the credentials and token and then opens the profile or main screen. Third-party
 * logins take the platform's user id and pass it to loginByOpenId, whose reply goes to
 * requestCallback instead. That callback picks between binding, profile completion and the main
 * screen. The openId field is shared state: it is set before each id request, re-sent when a
 * "WXLOGIN" bus event arrives, and handed to the binding screen.
 */
package com.example.lishan.counterfeit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.utils.GsonUtil;
import com.example.lishan.counterfeit.utils.RxBus;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class Act_Login extends BaseActRequest<UserData> {

    private EditText login_et, pwd_et;
    private ACache aCache;
    /**
     * Set to true by all three third-party flows, not only WeChat, and cleared in onResume when
     * the user returns from the platform's authorization screen.
     */
    private boolean isLoginWx;
    /**
     * Holds the last id passed to loginByOpenId, so requestCallback can hand it to Act_BinDing and
     * the WXLOGIN event can resend it.
     */
    private String openId;
    /**
     * Kept in a field so that onDestroy unregisters the same observable that onCreate registered.
     */
    private Observable<Integer> obs;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Integer carried by the event is ignored. The event only triggers a repeat id login
        // when an earlier third-party login in this activity has already stored openId, and does
        // nothing otherwise.
        obs = RxBus.get().register("WXLOGIN", Integer.class);
        obs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (!TextUtils.isEmpty(openId)) {
                    loginByOpenId(openId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (obs != null) {
            RxBus.get().unregister("WXLOGIN", obs);
        }
    }

    @Override
    public void initView() {
        setTitle1("登录");
        setOnClickListener(R.id.login_bt);
        setOnClickListener(R.id.login_register);
        setOnClickListener(R.id.login_wx);
        setOnClickListener(R.id.login_qq);
        setOnClickListener(R.id.login_wb);
        setOnClickListener(R.id.login_ForgotPassword);
        // Kept in a field because both success paths write the server token into this cache.
        aCache = ACache.get(context);
        login_et = getView(R.id.login_et);
        pwd_et = getView(R.id.pwd_et);
    }

    @Override
    public void initData() {
        String account = SharedPre.getAccount(this);
        String psd = SharedPre.getPSD(this);
        if (!TextUtils.isEmpty(account)) {
            login_et.setText(account);
            // Places the cursor after the restored account text.
            login_et.setSelection(account.length());
        }
        if (!TextUtils.isEmpty(psd)) pwd_et.setText(psd);

        // The extra defaults to 0, so an automatic login happens only when the caller passes tag 1
        // and both a saved account and a saved password exist.
        int intExtra = getIntent().getIntExtra("tag", 0);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psd) && intExtra == 1) {
            // Reads the fields that were just filled from the saved values, so the request uses
            // the same strings.
            HttpUtil.login(getEditText(login_et), getEditText(pwd_et))
                    .subscribe(new ResultObservable(this));
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt:
                String loginText = getEditText(login_et);
                String pwdText = getEditText(pwd_et);
                // The account is checked first, so an empty account shows only its own toast even
                // if the password is also empty.
                if (TextUtils.isEmpty(loginText)) {
                    toast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(pwdText)) {
                    toast("请输入密码");
                    return;
                }
                // This activity is the callback here, so the reply is handled by the
                // requestSuccess override further down.
                HttpUtil.login(loginText, pwdText).subscribe(new ResultObservable(this));
                break;
            case R.id.login_register:
                startAct(Act_Register.class);
                break;
            case R.id.login_ForgotPassword:
                startAct(Act_ForgotPassword.class);
                break;
            case R.id.login_wb:
                loginByWeibo();
                break;
            case R.id.login_qq:
                loginByQQ();
                break;
            case R.id.login_wx:
                loginWx();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per third-party attempt, because the flag is reset immediately. It only
        // creates the progress HUD if none exists yet.
        if (isLoginWx) {
            isLoginWx = false;
            if (mSVProgressHUD == null) mSVProgressHUD = new SVProgressHUD(this);
        }
    }

    protected void dimiss() {
        // Posting through a view queues the dismissal on the UI thread, so the platform listener
        // callbacks can call this method.
        login_et.post(new Runnable() {
            @Override
            public void run() {
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }
        });
    }

    private void loginByOpenId(String openId) {
        // The id is stored before the request is sent, so it is already set when requestCallback
        // needs it for binding.
        this.openId = openId;
        HttpUtil.loginOpenId(openId).subscribe(new ResultObservable(requestCallback, C.LOGIN_OPENID));
    }

    private void loginWx() {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Any earlier authorization is cleared before authorize, so each attempt returns the
        // platform's user id afresh.
        wechat.removeAccount(true);
        wechat.SSOSetting(false);
        wechat.authorize();
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //获得用户资料
                dimiss();
                // The user id is read from the platform's local store. An empty id ends the flow
                // silently, after the HUD has already been dismissed.
                String id = platform.getDb().getUserId();
                Log.e("TAG", "onComplete: " + id);
                if (TextUtils.isEmpty(id)) return;
                Debug.e("-------onComplete--------------" + id);
                loginByOpenId(id);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误回调
                Debug.e("-------onError--------------");
                toast(throwable.getMessage());
                dimiss();
                // On error the account is cleared again, so the next tap starts a fresh
                // authorization.
                wechat.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消
                Debug.e("-------onCancel--------------");
                toast("取消微信登陆");
                dimiss();
            }
        });
        isLoginWx = true;
    }

    private void loginByWeibo() {
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.removeAccount(true);
        weibo.SSOSetting(false);
        weibo.authorize();
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //获得用户资料
                dimiss();
                String id = platform.getDb().getUserId();
                Log.e("TAG=", "onComplete: " + id);
                if (TextUtils.isEmpty(id)) return;
                Debug.e("-------onComplete--------------" + id);
                loginByOpenId(id);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误回调
                Debug.e("-------onError--------------");
                toast(throwable.getMessage());
                dimiss();
                weibo.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消
                Debug.e("-------onCancel--------------");
                toast("取消微博登陆");
                dimiss();
            }
        });
        // The Weibo flow sets the same isLoginWx flag as WeChat.
        isLoginWx = true;
    }

    private void loginByQQ() {
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.removeAccount(true);
        qq.SSOSetting(false);
        qq.authorize();
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //获得用户资料
                dimiss();
                String id = platform.getDb().getUserId();
                Log.e("TAG=", "onComplete: " + id);
                if (TextUtils.isEmpty(id)) return;
                Debug.e("-------onComplete--------------" + id);
                loginByOpenId(id);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误回调
                Debug.e("-------onError--------------");
                toast(throwable.getMessage());
                System.out.println("error");
                dimiss();
                // Unlike WeChat and Weibo, a QQ error opens the binding screen instead of clearing
                // the account.
                startAct(Act_BinDing.class);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消
                Debug.e("-------onCancel--------------");
                toast("取消QQ登陆");
                dimiss();
            }
        });
        isLoginWx = true;
    }


    /**
     * Handles replies to loginByOpenId only. A null reply or is_complete_register 0 goes to
     * binding with openId. A value of 1 stores the token and then opens the profile screen if the
     * nickname is empty, or saves the user and enters the main screen otherwise.
     */
    RequestCallback<UserData> requestCallback = new RequestCallback<UserData>() {
        @Override
        public void beforeRequest(Disposable disposable) {
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            // An error only shows the message. It does not touch the HUD or openId.
            MyToast.show(context, msg);
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestSuccess(UserData data, @Nullable String msg, int code) {
            if (data == null) {
                Act_BinDing.startBind(context,openId);
            } else {
                // The value 0 means the id has no finished registration, so the user is sent to
                // binding with the stored openId.
                if (0 == data.getIs_complete_register()) {
                    Act_BinDing.startBind(context,openId);
                    return;
                } else if (String.valueOf(data.getIs_complete_register()).equals("1")) {
                    aCache.put("token", data.getToken());
                    if (TextUtils.isEmpty(data.getNickname())) {
                        // An empty nickname leaves this screen open beneath the profile screen and
                        // does not store the user.
                        startAct(Act_UserInformation.class);
                    } else {
                        GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
                        startAct(MainActivity.class);
                        finish();
                    }
                    return;
                }
            }
            // Also reached after a null reply, which has already started binding by this point.
            mSVProgressHUD.dismiss();
        }
    };
    /**
     * Handles the password-login reply and skips any reply tagged C.LOGIN_OPENID. A null telno
     * counts as failure and shows msg. Otherwise the account, password, token and phone are saved.
     * The profile screen opens only when both the avatar and the nickname are empty, which is
     * stricter than the nickname-only test in requestCallback.
     */
    @Override
    public void requestSuccess(UserData data, @Nullable String msg, int code) {
        if (code != C.LOGIN_OPENID) {
            if (data.getTelno() == null) {
                MyToast.show(context, msg);
            } else {
                // Saves the current field contents at reply time, which is what initData restores
                // the next time the screen opens.
                SharedPre.saveAccount(this, getEditText(login_et));
                SharedPre.savePSD(this, getEditText(pwd_et));
                aCache.put("token", data.getToken());
                aCache.put("phone", login_et.getText().toString());
                if (TextUtils.isEmpty(data.getHeadimgurl()) && TextUtils.isEmpty(data.getNickname())) {
                    startAct(Act_UserInformation.class);
                } else {
                    GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
                    startAct(MainActivity.class);
                    finish();
                }
            }
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public int initLayoutId() {
        // Layout that holds the ids used in initView.
        return R.layout.act_login;
    }

    @Override
    public void updateUI() {
    }
}
