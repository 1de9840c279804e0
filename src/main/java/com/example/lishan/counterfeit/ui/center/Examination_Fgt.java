/*
 * A user-centre screen that shows the current user's nickname and avatar, opens the matching
 * screen for each menu row, and shares an app link through ShareDataBean settings fetched from the
 * server. initView and initData create rxPermissions, aCache and the share dialog, and onViewClick
 * uses all three, so both must run before the first tap. The verification row chains two requests:
 * requestCallback checks the status, and when the user is not yet verified it asks userAuthDetails
 * for the details. Share taps come back from the dialog into onItem, and the share result comes
 * back through the PlatformActionListener methods at the end.
 */
package com.example.lishan.counterfeit.ui.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.ShareDataBean;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.home.UserAuthDetailsBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.bean.thusiastic.CheckUserPoweredBeam;
import com.example.lishan.counterfeit.common.BaseFgt;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Shear;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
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
import com.example.lishan.counterfeit.utils.GlideUtil;
import com.example.lishan.counterfeit.utils.RxBus;
import com.google.gson.Gson;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class Examination_Fgt extends BaseFgt implements Dlg_Shear.OnClick, PlatformActionListener {


    /**
     * Also used by toast() as the view whose message queue runs toasts on the UI thread.
     */
    TextView userName;

    ImageView userIcon;

    /**
     * Created in initData with this fragment as its click handler, so a platform choice arrives in
     * onItem, which dismisses the dialog once the fetch ends.
     */
    private Dlg_Shear shear;
    private RxPermissions rxPermissions;
    /**
     * Held so onDestroyView can unregister exactly this stream under the same tag.
     */
    private Observable<Integer> rxObs;
    /**
     * Supplies the "token" string sent by both verification requests.
     */
    private ACache aCache;

    @Override
    @SuppressLint("CheckResult")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userName = view.findViewById(R.id.user_name);
        userIcon = view.findViewById(R.id.user_icon);

        // Registering returns a new stream for C.MODIFY_TAG that stays live until onDestroyView
        // unregisters it.
        rxObs = RxBus.get().register(C.MODIFY_TAG, Integer.class);
        rxObs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                switch (integer) {
                    case 1:
                        break;
                }
            }
        });
    }

    /**
     * Runs on every start, so the header shows whatever GlobalUser holds at that moment; with no
     * user data the views keep their earlier content.
     */
    @Override
    public void onStart() {
        super.onStart();
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null) {
            return;
        }
        userName.setText(userData.getNickname());
        // The avatar path is relative and is appended to ComantUtils.serverRoot, so "img/a.png"
        // loads serverRoot + "img/a.png"; an empty path skips loading and leaves the old image.
        if (!TextUtils.isEmpty(userData.getHeadimgurl())) {
            GlideUtil.loadDefaultNoAnim(ComantUtils.serverRoot + userData.getHeadimgurl(), userIcon, false, DecodeFormat.PREFER_ARGB_8888, DiskCacheStrategy.RESULT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting rxObs to null afterwards makes a repeated call skip the unregister.
        if (rxObs != null) {
            RxBus.get().unregister(C.MODIFY_TAG, rxObs);
        }
        rxObs = null;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fgt_examination;
    }


    /**
     * Registers thirteen clickable ids that all route to onViewClick, and binds the permission
     * helper to the host activity.
     */
    @Override
    public void initView() {
        hideHeader();
        this.setOnClickListener(R.id.examination_item1);
        this.setOnClickListener(R.id.examination_item2);
        this.setOnClickListener(R.id.examination_item3_new_add);
        this.setOnClickListener(R.id.examination_item3);
        this.setOnClickListener(R.id.examination_item4);
        this.setOnClickListener(R.id.examination_item5);
        this.setOnClickListener(R.id.examination_item6);
        this.setOnClickListener(R.id.examination_item7);
        this.setOnClickListener(R.id.examination_item8);
        this.setOnClickListener(R.id.examination_item9);
        this.setOnClickListener(R.id.examination_item10);
        this.setOnClickListener(R.id.examination_Personal_information);
        this.setOnClickListener(R.id.examination_add);
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void initData() {
        aCache = ACache.get(context);
        shear = new Dlg_Shear(context, this);
    }

    /**
     * Most rows just open an activity. The verification row and the personal-information row first
     * request both storage permissions, and the share row opens the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            //开通
            case R.id.examination_item1:
                startAct(BuyMemberActivity.class);
                break;
            case R.id.examination_item2:
                startAct(MineTaskActivity.class);
                break;
            //我的发布 新增
            case R.id.examination_item3_new_add:
                startAct(ObjectionActivity.class);
                break;
            case R.id.examination_item3:
                //我的发布
                startAct(MinePublishActivity.class);
                break;
            //提现
            case R.id.examination_item4:
                startAct(MineCashActivity.class);
                break;
            //认证
            case R.id.examination_item5:
                // A true result sends checkUserPowered with the cached token and 1, and
                // requestCallback handles the reply; a false result only shows a toast and sends
                // nothing.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            HttpUtil.checkUserPowered(aCache.getAsString("token"), 1).subscribe(new ResultObservable<>(requestCallback));
                        } else {
                            Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            //钱包
            case R.id.examination_item6:
                startAct(MineWalletActivity.class);
                break;
            //客服


            case R.id.examination_item7:
                startAct(Act_Feedback.class);
                break;
            //分享
            case R.id.examination_item8:
                shear.show();
                break;
            //意见反馈
            case R.id.examination_item9:
                startAct(FeedBackActivity.class);
                break;
            //关于我们
            case R.id.examination_item10:
                startAct(AboutUsActivity.class);
                break;
            //个人信息
            case R.id.examination_Personal_information:
                //申请读写权限
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The personal-information screen opens only when the permission request
                        // reports true.
                        if (aBoolean) {
                            startAct(Act_Personal_Information.class);
                        } else {
                            Toast.makeText(getActivity(), "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Opens the list of the user's own comments.
            case R.id.examination_add:
                startAct(MyCommentActivity.class);
                break;
        }
    }
    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void sendMsg(int saveType, Object object) {

    }
    //检查用户是否已实名认证接口
    RequestCallback<CheckUserPoweredBeam> requestCallback = new RequestCallback<CheckUserPoweredBeam>() {

        @Override
        public void requestError(@Nullable String message, int errorCode) {
        }

        @Override
        public void requestComplete() {
        }

        @Override
        public void beforeRequest(Disposable d) {
        }

        // Acts only when the message is exactly "ok". Status 1 means verified and shows a toast;
        // any other status sends a second request whose reply goes to userAuthDetails. Errors and
        // other messages are ignored.
        @Override
        public void requestSuccess(CheckUserPoweredBeam response, @Nullable String message, int messageCode) {
            if ("ok".equals(message)) {
                if (response.getResult().getIs_oauth().getStatus() == 1) {
                    MyToast.show(context, "您已实名认证通过！");
                } else {
                    HttpUtil.getUserAuthDetails(aCache.getAsString("token")).subscribe(new ResultObservable<>(userAuthDetails));
                }

            }
        }
    };


    //获取用户信息认证信息接口
    RequestCallback<UserAuthDetailsBean> userAuthDetails = new RequestCallback<UserAuthDetailsBean>() {

        // Only this exact server message opens the verification form; any other error does nothing
        // visible.
        @Override
        public void requestError(@Nullable String message, int errorCode) {
            if (TextUtils.equals(message, "该用户尚未认证")) {
                startAct(VerifiedActivity.class);
            }
        }

        @Override
        public void requestComplete() {
            Debug.e("==========requestComplete=====未提交过实名认证====================");
        }

        @Override
        public void beforeRequest(Disposable d) {
        }

        // Status 9 opens the form to submit verification, 0 reports waiting for review, and 1
        // reports approved; any other status shows nothing.
        @Override
        public void requestSuccess(UserAuthDetailsBean response, @Nullable String message, int messageCode) {
            switch (response.getStatus()) {
                case 9:
                    startAct(VerifiedActivity.class);
                    break;
                case 0:
                    MyToast.show(context, "等待系统审核");
                    break;
                case 1:
                    MyToast.show(context, "已通过审核");
                    break;
            }

        }
    };

    /**
     * 分享
     */

    @Override
    public void onItem(int action) {

        // Each share tap fetches the share title, text and icon from the server first, so the
        // content follows the server's current settings.
        OkGo.<String>post("http://api.service-host.example/api.php/Overall/getAppConfigure")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShareDataBean shareDataBean = gson.fromJson(response.body(), ShareDataBean.class);
                        //分享
                        String url = "http://api.service-host.example/";
                        // The icon path from the reply is relative and is joined to the same base
                        // URL.
                        String shareIcon = url + shareDataBean.getData().getShare_icon();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(shareDataBean.getData().getShare_content());
                        sp.setTitle(shareDataBean.getData().getShare_title());
                        sp.setImageUrl(shareIcon);
                        sp.setSite("随便写");
                        sp.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.lishan.counterfeit");
                        Platform plat = null;
                        // Action 1 is WeChat chat, 2 is WeChat Moments, 3 is QQ and 4 is Weibo;
                        // any other value leaves plat null, so nothing is shared but the dialog
                        // still closes.
                        switch (action) {
                            case 1:
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                plat = ShareSDK.getPlatform(Wechat.NAME);
                                break;
                            case 2:
                                sp.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.lishan.counterfeit");
                                sp.setImageUrl(shareIcon);
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                                break;
                            case 3:
                                // For QQ the download link is passed as the title URL.
                                sp.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.lishan.counterfeit");
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                plat = ShareSDK.getPlatform(QQ.NAME);
                                break;
                            case 4:
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                                break;
                        }
                        if (plat != null) {
                            // Routes the share result to this fragment's onComplete, onError and
                            // onCancel.
                            plat.setPlatformActionListener(Examination_Fgt.this);
                            plat.share(sp);
                        }
                        shear.dismiss();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed configuration fetch also closes the dialog, so it never stays
                        // open waiting.
                        toast("分享错误");
                        shear.dismiss();
                    }
                });
    }

    /**
     * Posting through userName runs the toast on the UI thread, so this can be called from any
     * thread.
     */
    private void toast(final String msg) {
        userName.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A successful share shows nothing.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        toast("分享错误");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        toast("分享取消");
    }


}
