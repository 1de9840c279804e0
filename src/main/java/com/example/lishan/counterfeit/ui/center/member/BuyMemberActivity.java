/*
 * Buys the SMS reminder package through Alipay or WeChat. initView sets up two checkboxes that
 * stay mutually exclusive and keep method at 2 for Alipay or 1 for WeChat, and it starts both info
 * requests. Tapping pay_message toggles choosePaySms, and commit sends buySms only while it is
 * set, then raises flag. From then on requestSuccess turns the reply data back into JSON and
 * passes it to payV21 or toWXPay according to method, and the Alipay result comes back through
 * mHandler as a toast.
 */
package com.example.lishan.counterfeit.ui.center.member;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.PayResult;
import com.example.lishan.counterfeit.bean.PayV2Bean;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.UserMeal;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.bean.home.DissentBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * SMS reminder purchase. It loads the remaining SMS count (C.GET_MEAL) and the price
 * (C.SEARCH_PERIOD), then buySms (C.BUY_CODE), whose reply starts Alipay or WeChat. Object lets
 * both mapped replies share one requestSuccess.
 */
public class BuyMemberActivity extends BaseActRequest<Object> {

    /**
     * Mirrors the selected state of the pay_message view; commit is refused while it is false.
     */
    private boolean choosePaySms;
    private TextView smsInfoTv;
    private TextView period;
    private CheckBox zfbCb, wxCb;

    public static final String WXAppid = "YOUR_WX_APP_ID";
    private IWXAPI iwxapi;                //微信api接口

    /**
     * 2 for Alipay, 1 for WeChat. It starts at 2 to match zfbCb being checked and is sent to
     * buySms.
     */
    private int method;
    /**
     * 0 until commit sends buySms, then 1; nothing in this class resets it.
     */
    private int flag = 0;


    @Override
    public void initView() {
        setTitle1("购买会员套餐");
        setOnClickListener(R.id.pay_message);
        setOnClickListener(R.id.key_word);
        setOnClickListener(R.id.commit);
        smsInfoTv = findViewById(R.id.sms_info);
        period = findViewById(R.id.period);
        //支付宝、微信支付
        zfbCb = findViewById(R.id.zfb_cb);
        wxCb = findViewById(R.id.wx_cb);
        zfbCb.setChecked(true);
        method = 2;
        // Each listener sets the other box to the opposite state, and CompoundButton only fires a
        // listener on a real change, so the pair settles without looping. Example: ticking wxCb
        // runs wxCb's listener with true, which unticks zfbCb, whose listener re-sets wxCb to true
        // (no change) and method to 1, and then wxCb's listener sets method to 1 as well.
        zfbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                wxCb.setChecked(!b);
                method = b ? 2 : 1;

            }
        });
        wxCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                zfbCb.setChecked(!b);
                method = b ? 1 : 2;
            }
        });


        // The map copies code, data and des into a ResultBean<Object> so the stream fits this
        // BaseActRequest<Object>; data keeps its UserMeal runtime type, which requestSuccess
        // recovers with instanceof.
        HttpUtil.getUserMeal(GlobalUser.getInstance().getUserData().getToken()).map(new Function<ResultBean<UserMeal>, ResultBean<Object>>() {
            @Override
            public ResultBean<Object> apply(ResultBean<UserMeal> userMealResultBean) throws Exception {
                ResultBean<Object> result = new ResultBean<>();
                result.setCode(userMealResultBean.getCode());
                result.setData(userMealResultBean.getData());
                result.setDes(userMealResultBean.getDes());
                return result;
            }
        }).subscribe(new ResultObservable<>(this, C.GET_MEAL));

        // Same mapping for the config entry keyed period, whose getPeriod value is shown as the
        // price.
        HttpUtil.getAppConfigure("period").map(new Function<ResultBean<AppConfigureBean>, ResultBean<Object>>() {
            @Override
            public ResultBean<Object> apply(ResultBean<AppConfigureBean> appConfigureResultBean) throws Exception {
                ResultBean<Object> result = new ResultBean<>();
                result.setCode(appConfigureResultBean.getCode());
                result.setData(appConfigureResultBean.getData());
                result.setDes(appConfigureResultBean.getDes());
                return result;
            }
        }).subscribe(new ResultObservable<>(this, C.SEARCH_PERIOD));
    }

    @Override
    public void initData() {
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_buy_member;
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.key_word:
                startAct(KeyWordAct.class);//关键词设置
                break;
            case R.id.pay_message:
                // Each tap flips the selection, so a second tap cancels the choice.
                v.setSelected(!v.isSelected());
                choosePaySms = v.isSelected();
                break;
            case R.id.commit: // 购买短信提醒
                if (!choosePaySms) {
                    toast("请点击购买短信提醒");
                } else {
                    HttpUtil.buySms(GlobalUser.getInstance().getUserData().getToken(), method).
                            subscribe(new ResultObservable<>(this, C.BUY_CODE));
                    // method is read when commit is tapped, and flag is raised after the request
                    // is subscribed.
                    flag = 1;
                }
                break;
        }
    }

    @Override
    public void requestData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void requestSuccess(Object data, @Nullable String info, int requestCode) {
        // data is serialised back to JSON so the pay helpers can parse it into their own beans.
        // The pay branch reads method when the reply arrives, not when commit was tapped.
        String str = new Gson().toJson(data);
        if (flag == 1) {
            if (method == 2) {
                System.out.println("data= " + data);
                payV21(str);
            } else if (method == 1) {
                toWXPay(str);
            }
        }
        // data is Object, so each branch checks its type with instanceof, and a reply of another
        // type leaves the text unchanged. Example: overplus 12 shows 当前剩余短信12条.
        switch (requestCode) {
            case C.BUY_CODE:
                toast(info);
                break;
            case C.GET_MEAL:
                UserMeal userMeal = null;
                if (null!=data&&data instanceof UserMeal){
                    userMeal = (UserMeal) data;
                }
                if (null != userMeal)
                    smsInfoTv.setText("当前剩余短信" + userMeal.getOverplus() + "条");
                break;
            case C.SEARCH_PERIOD:
                AppConfigureBean appConfigureBean = null;
                if (null!=data&&data instanceof AppConfigureBean){
                    appConfigureBean = (AppConfigureBean) data;
                }
                if (null != appConfigureBean)
                    period.setText("支付金额：" + appConfigureBean.getPeriod() + "元");
                break;
        }
    }

    private void toWXPay(String json) {
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp(WXAppid); //注册appid  appid可以在开发平台获取
        Gson gson = new Gson();
        // The JSON holds only the data part of the reply, so pre_pay_result is read from the top
        // level.
        DissentBean entity = gson.fromJson(json, DissentBean.class);


        final DissentBean.Pre_pay_result.Pre_pay_params params = entity.getPre_pay_result().getPre_pay_params();
        System.out.println("json11= " + json);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = WXAppid;
                request.nonceStr = params.getNoncestr();
                // packageValue is a constant; the other fields come unchanged from the server's
                // pre-pay parameters.
                request.packageValue = "Sign=WXPay";
                request.partnerId = params.getPartnerid();
                request.prepayId = params.getPrepayid();
                request.timeStamp = params.getTimestamp();
                request.sign = params.getSign();
                System.out.println("bbbbbb= " + params.getTimestamp());
                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the activity on the main thread, so the result toast from payV21's background
     * thread is shown there; only what == 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(BuyMemberActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    Toast.makeText(BuyMemberActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    private void payV21(String json) {

        Gson gson = new Gson();
        // PayV2Bean is also read at the top level, and its order string goes to Alipay unchanged.
        PayV2Bean entity = gson.fromJson(json, PayV2Bean.class);

        //阿里
        final String orderInfo = entity.getPre_pay_result().getPre_pay_params();   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyMemberActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread
                // and returns its result through mHandler.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
