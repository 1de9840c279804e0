/*
 * Shows the user's deposit and lets them refund it or top it up through Alipay or WeChat. On
 * start, requestData loads the balance into deposit_tv and the deposit field. The refund button
 * sends exitCash, and its reply opens Dlg_ExitMoney, whose choices come back through onItem. A
 * top-up needs a price from one of eight fixed buttons or the custom box, and a pay_type from the
 * two method rows. postPay then posts both and hands the reply body to toWXPay or payV21, and the
 * Alipay result returns from a background thread through mHandler, which only shows a toast.
 */
package com.example.lishan.counterfeit.ui.center.cash;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.lishan.counterfeit.CashPayV2Bean;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.PayResult;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.WxPayBean;
import com.example.lishan.counterfeit.bean.center.Deposit;
import com.example.lishan.counterfeit.bean.center.DepositRechargeBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_ExitMoney;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.google.gson.Gson;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCashActivity extends BaseActRequest<Deposit> implements Dlg_ExitMoney.OnClick {
    /**
     * The two clickable rows for Alipay and WeChat; tapping one in onViewClick ticks its CheckBox
     * and unticks the other.
     */
    private List<RelativeLayout> containers;
    /**
     * The eight fixed-amount buttons, of which change marks exactly one selected; the custom box
     * is held apart in num.
     */
    private List<TextView> lists;
    private CheckBox zfbCb, wxCb;
    private TextView payTv;
    private TextView deposit_tv;
    /**
     * Top-up amount in yuan, sent as the price parameter; 0 means nothing is chosen and blocks the
     * top-up.
     */
    private int price = 0;
    /**
     * 0 until a method row is tapped, then 1 for WeChat or 2 for Alipay; postPay sends it and its
     * reply handler reads it again to pick the SDK.
     */
    private int pay_type = 0;
    /**
     * The last value returned by userDeposit. It is passed to Dlg_ExitMoney each time the dialog
     * is built.
     */
    private float deposit;
    private Dlg_ExitMoney exitMoneyDialog;

    //微信支付ID
    public static final String WXAppid = "YOUR_WX_APP_ID";
    private IWXAPI iwxapi;                //微信api接口

    private EditText num;
    /**
     * True while the custom box is the active choice; only then does typing change price.
     */
    private boolean priceStatus = false;

    @Override
    public int initLayoutId() {
        return R.layout.activity_mine_cash;
    }

    @Override
    public void initView() {
        setTitle1("我的押金");
        setOnClickListener(R.id.exit_cash_mine);

        //支付宝、微信支付
        zfbCb = findViewById(R.id.zfb_cb);
        wxCb = findViewById(R.id.wx_cb);
        payTv = findViewById(R.id.pay);
        deposit_tv = findViewById(R.id.deposit_tv);

        containers = new ArrayList<>();
        containers.add(getView(R.id.zfb_container));
        containers.add(getView(R.id.wx_container));
        setOnClickListener(R.id.Recharge_cash_mine);


        for (RelativeLayout item : containers) {
            item.setOnClickListener(this);
        }

        lists = new ArrayList<>();
        // 充值金额
        lists.add(this.getView(R.id.r_100));
        lists.add(this.getView(R.id.r_200));
        lists.add(this.getView(R.id.r_300));
        lists.add(this.getView(R.id.r_400));
        lists.add(this.getView(R.id.r_500));
        lists.add(this.getView(R.id.r_600));
        lists.add(this.getView(R.id.r_700));
        lists.add(this.getView(R.id.r_800));
        // 自定义金额输入框
        num = getViewAndClick(R.id.r_1000);
        for (TextView item : lists) {
            item.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        requestData();
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits are ignored while a fixed amount is active, so clearing the box in
                // onViewClick does not reset price to 0.
                if (priceStatus) {
                    if (num.getText().toString().equals("")) {
                        price = 0;
                        payTv.setText("支付金额：" + price + "元");
                    } else {
                        // Text that does not parse as an int gives 0, for example 99999999999,
                        // which is beyond int range; the check before paying then refuses it.
                        try {
                            price = Integer.valueOf(num.getText().toString());
                        } catch (NumberFormatException e) {
                            price = 0;
                        }
                        payTv.setText("支付金额：" + price + "元");
                    }
                }
            }
        });
    }

    @Override
    public void requestData() {
        // Subscribed without a request code, so the reply takes the balance branch of
        // requestSuccess.
        HttpUtil.userDeposit(GlobalUser.getInstance().getUserData().getToken()).subscribe(new ResultObservable<>(this));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.zfb_container://支付宝选中//点击
                zfbCb.setChecked(true);
                wxCb.setChecked(false);
                pay_type = 2;
                break;
            case R.id.wx_container://微信（就是显示支付方式）
                pay_type = 1;
                zfbCb.setChecked(false);
                wxCb.setChecked(true);
                break;
            case R.id.exit_cash_mine://退押金
                // The reply data is not read; requestSuccess opens the dialog with the balance
                // stored from the last userDeposit reply.
                HttpUtil.exitCash(GlobalUser.getInstance().getUserData().getToken()).subscribe(new ResultObservable<>(this, C.EXIT_CASH));
                break;
            case R.id.r_100:
            case R.id.r_200:
            case R.id.r_300:
            case R.id.r_400:
            case R.id.r_500:
            case R.id.r_600:
            case R.id.r_700:
            case R.id.r_800:
                //选择固定金额
                priceStatus = false;

                // priceStatus is cleared before this so that num.setText below does not run the
                // watcher's update. Each button's tag must be a decimal string: tag 300 gives
                // price 300 and shows 支付金额：300元, while a non-numeric tag throws
                // NumberFormatException.
                payTv.setText("支付金额：" + v.getTag() + "元");
                price = Integer.valueOf(String.valueOf(v.getTag()));
                change(v.getId());
                num.setText("");
                // The box becomes unfocusable, so it cannot be typed into until r_1000 is tapped
                // again.
                num.setFocusable(false);
                num.setFocusableInTouchMode(false);
                break;
            case R.id.r_1000:
                // price keeps the last fixed amount until the box is edited, and the fixed button
                // chosen before stays selected because change is not called here.
                priceStatus = true;
                num.setFocusableInTouchMode(true);
                num.setFocusable(true);
                num.requestFocus();
                break;
            case R.id.Recharge_cash_mine://充值金额
                // Both checks must pass before any network call; price 0 also covers an empty or
                // unparsable custom entry.
                if (price == 0) {
                    MyToast.show(this, "请选择要充值的金额！");
                    return;
                }
                if (pay_type == 0) {
                    MyToast.show(this, "请选择支付方式！");
                    return;
                }

                //  发起支付
                postPay();

                break;
        }
    }

    /**
     * Selection is by view id, so an id not in lists, such as R.id.r_1000, would deselect all
     * eight.
     */
    private void change(int selectedID) {
        for (TextView item : lists) {
            if (item.getId() == selectedID) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    /**
     * @param id 退出提现界面选择提现还是取消的点击事件
     */
    @Override
    public void onItem(int id) {
        // In this class the activity is handed as listener only to the dialog built in
        // requestSuccess, so exitMoneyDialog is already set when these run. 1 changes the dialog
        // text, 2 opens the wallet and closes both the dialog and this screen, and 3 only closes
        // the dialog; any other id does nothing.
        switch (id) {
            case 1:
                exitMoneyDialog.switchTextDes();
                break;
            case 2:
                //进入提现界面
                startAct(MineWalletActivity.class);
                exitMoneyDialog.dismiss();
                finish();
                break;
            case 3: //退出Dialog
                exitMoneyDialog.dismiss();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void requestSuccess(Deposit data, @Nullable String info, int requestCode) {
        // C.EXIT_CASH marks the refund request, and every other code is the userDeposit reply. The
        // dialog is built on each refund, so it shows the deposit last loaded.
        if (requestCode == C.EXIT_CASH) {
            // deposit is still 0 if the refund reply arrives before the first balance reply.
            exitMoneyDialog = new Dlg_ExitMoney(this, this, deposit);
            exitMoneyDialog.show();
        } else {
            deposit_tv.setText("我的押金：" + data.getDeposit() + "元");
            deposit = data.getDeposit();
        }
    }

    @Override
    public void updateUI() {

    }

    //引入支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so these toasts run there.
        // Only what == 1, as set in payV21, is handled, and the balance is not reloaded after
        // paying.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(MineCashActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    Toast.makeText(MineCashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    //押金充值请求
    private void postPay() {
        // All values go as strings, so price 300 with Alipay posts price=300 and pay_type=2.
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", GlobalUser.getInstance().getUserData().getToken());
        params.put("price", price + "");
        params.put("pay_type", pay_type + "");
        // The reply body is parsed up to three times: as ResultBean here, then as WxPayBean or
        // CashPayV2Bean in the helper that pay_type selects.
        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/api.php/Deposit/depositRecharge")
                .params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("json=" + response.body());
                // A refused reply shows its message. pay_type is read when the reply arrives. 1
                // opens WeChat, 2 opens Alipay, and any other value drops the reply.
                ResultBean reply = new Gson().fromJson(response.body(), ResultBean.class);
                if (reply.getCode() != C.REQUEST_SUCCESS) {
                    MyToast.show(MineCashActivity.this, reply.getDes());
                } else if (pay_type == 1) {
                    //是微信支付
                    toWXPay(response.body());
                } else if (pay_type == 2) {
                    //支付宝支付
                    payV21(response.body());
                }
            }
        });
    }

    //启动微信支付
    private void toWXPay(String json) {
        // A new IWXAPI is created and registered with WXAppid on each payment; the Runnable below
        // reads it through the field.
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp(WXAppid); //注册appid  appid可以在开发平台获取
        Gson gson = new Gson();
        WxPayBean entity = gson.fromJson(json, WxPayBean.class);


        // The pre-pay fields sit under data in the full reply body, unlike BuyMemberActivity,
        // which parses only the data part.
        final WxPayBean.Data.Pre_pay_result.Pre_pay_params params = entity.getData().
                getPre_pay_result().getPre_pay_params();
        System.out.println("json11= " + json);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = WXAppid;
                request.nonceStr = params.getNoncestr();
                // packageValue is a constant; the other fields are copied unchanged from the
                // server's pre-pay parameters.
                request.packageValue = "Sign=WXPay";
                request.partnerId = params.getPartnerid();
                request.prepayId = params.getPrepayid();
                request.timeStamp = params.getTimestamp();
                request.sign = params.getSign();
                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payV21(String json) {

        Gson gson = new Gson();
        CashPayV2Bean entity = gson.fromJson(json, CashPayV2Bean.class);

        //阿里
        final String orderInfo = entity.getData().getPre_pay_result().getPre_pay_params();   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MineCashActivity.this);
                // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread
                // and posts the result map to mHandler with what = 1.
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

    //充值
    public void Recharge() {
        // Unlike postPay, this goes through HttpUtil and reports to requestCallback instead of
        // this activity's requestSuccess.
        HttpUtil.depositRecharge(GlobalUser.getInstance().getUserData().getToken(), price, pay_type).subscribe(new ResultObservable<>(requestCallback));
    }

    /**
     * A separate callback keeps the DepositRechargeBean reply away from requestSuccess, which is
     * typed to Deposit. On success it reloads the balance through requestData and dismisses
     * mSVProgressHUD, while errors are only printed.
     */
    RequestCallback<DepositRechargeBean> requestCallback = new RequestCallback<DepositRechargeBean>() {
        @Override
        public void requestError(@Nullable String info, int requestCode) {
            System.out.println("error" + info + requestCode);
        }

        @Override
        public void requestSuccess(DepositRechargeBean data, @Nullable String info, int requestCode) {
            System.out.println("data= " + data);
            MyToast.show(MineCashActivity.this, "充值成功！");
            requestData();
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void beforeRequest(Disposable disposable) {

        }
    };
}
