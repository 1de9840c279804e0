/*
 * Lets a user dispute a comment. It loads the disputed comment and the deposit amount, then
 * collects text, up to eight compressed photos and one short video. These are uploaded together
 * with a chosen payment method, and the server's pre-pay data is handed to WeChat or Alipay. Both
 * grids use a File with an empty path as the add tile: it is the last entry of the photo list, and
 * the only entry of the video list while no video is chosen. Pickers and the camera return through
 * onActivityResult, which fills these lists; the submit copies them and drops the placeholders.
 * The flag field carries the payment method from the submit to the upload callback, and Alipay's
 * result comes back to the main thread through mHandler.
 */
package com.example.lishan.counterfeit.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.Type;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.HonestCommentDetailsBean;
import com.example.lishan.counterfeit.bean.PayResult;
import com.example.lishan.counterfeit.bean.PayV2Bean;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.bean.home.DissentBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Payment;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.example.lishan.counterfeit.view.MyGridView;
import com.google.gson.Gson;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发起异议
 */

public class Act_Dissent extends BaseAct implements AdapterView.OnItemClickListener, Dlg_Payment.OnClick,
        Dlg_Photograph.OnClick, Dlg_Viedograph.OnViedoClick, BusinessShopGridAdapter.onBackImgShut, BusinessShopGridVideoAdapter.onBackVideo {
    /**
     * Used both to register the WeChat API instance and as the appId of each PayReq, so both uses
     * share this one value.
     */
    public static final String WXAppid = "YOUR_WX_APP_ID";
    /**
     * Read from the ACache entry "token" only when a submit is sent, so it is null until the first
     * submit.
     */
    String token;
    private IWXAPI iwxapi;
    private TextView dissent_button;
    private EditText dissent_content;
    private MyGridView myGridView,myGridViewVideo;
    private TextView neirong;//发布内容
    private TextView name;//发布者的名字
    private TextView date;//发布时间
    private BusinessShopGridAdapter adapter;
    private BusinessShopGridVideoAdapter videoAdapter;
    /**
     * Photo list behind the image grid: compressed files first, then an empty-path placeholder as
     * the last entry while fewer than eight photos are present.
     */
    List<File> Carmer_file;
    /**
     * Holds one entry, either the empty-path placeholder or the chosen video; index 0 is replaced
     * rather than appended to.
     */
    List<File> vide_File;//选择的视频
    private SVProgressHUD mSVProgressHUD;
    private ACache aCache;
    private ImageView myGircle;//头像
    private Dlg_Viedograph dlg_viedograph;
    private Dlg_Payment payment;//支付Dialog
    /**
     * Payment method of the last submit, 1 for WeChat and 2 for Alipay; requestCallback reads it
     * to choose which payment SDK receives the server's pre-pay data.
     */
    private int flag = 1;
    private RxPermissions rxPermissions;
    /**
     * Output target for video recording: a file URI before Android N and a MediaStore content URI
     * from N on; the VIEDOS_CODE result resolves it back to a path.
     */
    private Uri uriVideo;
    private Dlg_Photograph photo;//拍照Dialog

    @Override
    public void initView() {
        setTitle1("发起异议");
        myGridView = getView(R.id.dissent_myGridview);
        myGridViewVideo = getView(R.id.dissent_myGridview_video);
        dissent_button = getViewAndClick(R.id.dissent_button);
        dissent_content = getView(R.id.dissent_content);

        myGircle = getView(R.id.dissent_profile_image);//头像
        name = getView(R.id.dissent_profile_name);//发布者的名字
        date = getView(R.id.dissent_profile_date);//发布时间
        neirong = getView(R.id.dissent_profile_context);//发布内容
    }

    @Override
    public void initData() {
        Type.getType().setFlag(1);
        rxPermissions = new RxPermissions(this);
        mSVProgressHUD = new SVProgressHUD(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        Carmer_file = new ArrayList<>();
        photo = new Dlg_Photograph(this, this);
        dlg_viedograph = new Dlg_Viedograph(this, this);
        payment = new Dlg_Payment(context, this);

        adapter = new BusinessShopGridAdapter(this, this);
        // Runs once, so the same empty-path File becomes the add tile of both grids.
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
            vide_File.add(file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
        videoAdapter = new BusinessShopGridVideoAdapter(this, this);
        videoAdapter.setChannel_info(vide_File);
        myGridViewVideo.setAdapter(videoAdapter);
        // The video grid has its own listener because its add tile sits at index 0, while the
        // photo grid's tile sits at the end.
        myGridViewVideo.setOnItemClickListener(onItemClickListener);
        //获取真假查询评论详情
        HttpUtil.getHonestCommentDetails(getIntent().getStringExtra("comment_id"))
                .subscribe(new ResultObservable(commentDetails));

        //获取支付金额
        HttpUtil.getAppConfigure("deposit_dissent")
                .subscribe(new ResultObservable(money));
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_dissent;
    }

    @Override
    public void requestData() {

    }

    //获取评论详情
    RequestCallback<HonestCommentDetailsBean> commentDetails = new RequestCallback<HonestCommentDetailsBean>() {
        @Override
        public void beforeRequest(Disposable disposable) { // 最先执行
            // Both startup requests show and dismiss this same HUD, so it closes as soon as either
            // of them completes or fails.
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String errorMsg, int errorCode) {
            // 错误信息
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {//完成
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(HonestCommentDetailsBean data, @Nullable String msg, int code) {
            // The avatar URL is the server root joined with the relative image path from the
            // response.
            Glide.with(context).load(ComantUtils.serverRoot + data.getUser_info().getHeadimgurl()).into(myGircle);
            name.setText(data.getUser_info().getNickname());
            date.setText(data.getCreate_at());
            neirong.setText(data.getContent());
        }
    };

    //获取需要支付的保证金
    RequestCallback<AppConfigureBean> money = new RequestCallback<AppConfigureBean>() {
        @Override
        public void beforeRequest(Disposable disposable) { // 最先执行
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String errorMsg, int errorCode) {
            // 错误信息
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {//完成
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(AppConfigureBean data, @Nullable String msg, int code) {
            // The button keeps its layout text unless the response message is exactly "ok".
            if ("ok".equals(msg)) {
                dissent_button.setText("支付保证金 ¥" + data.getDeposit_dissent() + "元");
            }
        }
    };

    @Override
    public void updateUI() {

    }

    //点击事件
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.dissent_button://支付保证金
                // Only empty text is blocked; whitespace alone passes and opens the payment
                // dialog.
                if (dissent_content.getText().toString() == null || "".equals(dissent_content.getText().toString())) {
                    MyToast.show(this, "请输入内容！");
                } else {
                    payment.show();
                }
                break;
        }
    }

    //提交
    @Override
    public void onItemPayment(int position) {
        // Checked again because this callback comes from the payment dialog, not from the button.
        if (TextUtils.isEmpty(dissent_content.getText().toString())) {
            MyToast.show(this, "请输入内容！");
        } else {
            token = aCache.getAsString("token");
            payment.dismiss();
            //提交数据
            Map<String, RequestBody> maps = new HashMap<String, RequestBody>();
            // The same comment_id extra that loaded the details identifies the comment being
            // disputed.
            String comment_id = getIntent().getStringExtra("comment_id");
            maps.put("token", ComantUtils.toRequestBody(token));//用户token
            maps.put("comment_id", ComantUtils.toRequestBody(comment_id));//评论ID
            maps.put("content", ComantUtils.toRequestBody(dissent_content.getText().toString()));//异议内容
            maps.put("pay_methods", ComantUtils.toRequestBody(String.valueOf(position)));//支付方式1 微信 2支付宝

            // The empty-path placeholders are taken out of copies so that only real files are
            // uploaded; the grids keep their tiles, so a second submit works.
            List<File> Carmer_file = new ArrayList<>(this.Carmer_file);
            List<File> vide_File = new ArrayList<>(this.vide_File);
            // The photo placeholder is looked for at the end of the list. For example, [a.jpg,
            // b.jpg, ""] uploads two files, while eight photos have no placeholder and all eight
            // are sent.
            if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
                Carmer_file.remove(Carmer_file.size() - 1);
            }
            // The video placeholder is at index 0, so with no video chosen an empty video list is
            // uploaded.
            if (vide_File.get(0).getPath().equals("")) {
                vide_File.remove(0);
            }
            // Upload and payment set-up are one request: its response carries the pre-pay data
            // that requestCallback passes on.
            HttpUtil.addDissent(maps, Carmer_file, vide_File).subscribe(new ResultObservable(requestCallback));
            // flag is read in requestCallback.requestSuccess to route the pre-pay data to the
            // matching SDK.
            if (position == 1) {//微信
                flag = 1;
            } else if (position == 2) {//支付宝
                flag = 2;
            }
        }
    }

    //获取到真假信息的支付信息
    RequestCallback<Object> requestCallback = new RequestCallback<Object>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            // 最先执行
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String errorMsg, int errorCode) {
            // 错误信息
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(Object data, @Nullable String msg, int code) {
            System.out.println("data= " + data);
            mSVProgressHUD.dismiss();
            // The response arrives as a generic Object, so it is turned back into JSON and then
            // parsed again into the bean type of the chosen payment method.
            Gson gson = new Gson();
            String json = gson.toJson(data);
            System.out.println("json= " + json);
            if (flag == 1) {
                toWXPay(json);
            } else if (flag == 2) {
                payV21(json);
            }
        }
    };

    //微信支付
    private void toWXPay(String json) {
        // A new API instance is created and registered on each payment.
        iwxapi = WXAPIFactory.createWXAPI(this, null); // 初始化一个WXAPI实例
        iwxapi.registerApp(WXAppid); // 将该app注册到微信
        Gson gson = new Gson();
        // The WeChat request fields come from the nested pre-pay params of the response.
        DissentBean dissentBean = gson.fromJson(json, DissentBean.class);
        final DissentBean.Pre_pay_result.Pre_pay_params params = dissentBean.getPre_pay_result().getPre_pay_params();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The nonce, partner id, prepay id, timestamp and signature all come from the
                // server; only appId and the fixed packageValue are set locally.
                PayReq request = new PayReq();
                request.appId = WXAppid;
                request.nonceStr = params.getNoncestr();
                request.packageValue = "Sign=WXPay";
                request.partnerId = params.getPartnerid();
                request.prepayId = params.getPrepayid();
                request.timeStamp = params.getTimestamp();
                request.sign = params.getSign();
                iwxapi.sendReq(request);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the result map returned by payV2 in payV21.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Act_Dissent.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a success moves the user on to the payment results screen; on
                        // failure they stay here and can submit again.
                        startAct(Act_PaymentResults.class);
                    } else {
                        Toast.makeText(Act_Dissent.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //支付宝支付
    private void payV21(String json) {
        Gson gson = new Gson();
        PayV2Bean pay = gson.fromJson(json, PayV2Bean.class);
        System.out.println("idid= " + pay.getPre_pay_result().getPre_pay_params());
        // For Alipay the pre-pay params are a single order string, unlike the nested object used
        // for WeChat.
        final String orderInfo = pay.getPre_pay_result().getPre_pay_params();   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Act_Dissent.this);
                // payV2 blocks until the user finishes paying, which is why it runs on a worker
                // thread; the true argument lets the SDK show its loading UI.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // what = 1 matches the only case handled in mHandler.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //跳照相
    @Override
    @SuppressLint("CheckResult")//6.0权限
    public void onItem(int position) {
        // All three permissions must be granted for either choice; a refusal closes the dialog and
        // only shows a toast.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Position 1 shoots with the camera and 2 picks from the gallery;
                            // other values do nothing.
                            switch (position) {
                                case 1://打开相机
                                    takePhoto();
                                    photo.dismiss();
                                    break;
                                case 2://打开相册
                                    photo.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//pick：挑选
                                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                    break;
                            }
                        } else {
                            photo.dismiss();
                            Toast.makeText(Act_Dissent.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //跳视频
    @Override
    @SuppressLint("CheckResult")//6.0权限
    public void onViedoItem(int position) {
        // Recording or picking a video needs the same three permissions as photos.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (position) {
                                case 1:
                                    dlg_viedograph.dismiss();
                                    File saveDir = new File(Environment.getExternalStorageDirectory(), "file_video");
                                    if (!saveDir.exists()) {
                                        saveDir.mkdirs();
                                    }
                                    // Before Android N the target is a file under file_video,
                                    // named from the current time in yyyyMMddHHmmss form plus
                                    // .mp4.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String filename = timeStampFormat.format(new Date());
                                        currentImageFile = new File(saveDir, filename + ".mp4");
                                        uriVideo = Uri.fromFile(currentImageFile);
                                    } else {
                                        // From N on, an empty MediaStore video row is inserted and
                                        // its content URI is used, because file URIs passed to
                                        // another app throw from N on.
                                        ContentValues contentValues = new ContentValues();
                                        uriVideo = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    }
                                    Intent viedosIntent = new Intent();
                                    viedosIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    viedosIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Limits recording to 20 seconds, the same bound the gallery
                                    // path enforces by measuring duration.
                                    viedosIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);//设置拍摄视频的时长
                                    viedosIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo);
                                    startActivityForResult(viedosIntent, VIEDOS_CODE);
                                    break;
                                case 2:
                                    dlg_viedograph.dismiss();
                                    Intent intent_viedos = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);//pick：挑选
                                    startActivityForResult(intent_viedos, VIEDO_REQUEST_CODE);
                                    break;
                            }
                        } else {
                            dlg_viedograph.dismiss();
                            Toast.makeText(Act_Dissent.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    //图片查看
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty-path cell is the add tile. Any other cell opens a full-screen preview of that
        // image.
        if (Carmer_file.get(position).getPath().equals("")) {//添加
            photo.show();
        } else {
            // The dialog is sized to the full display so the image fills the screen.
            final Dialog dialog = new Dialog(this);
            Display aDisplay = getWindowManager().getDefaultDisplay();
            int logoWidth = aDisplay.getWidth();//屏幕常量logoWidth
            int logoHeight = aDisplay.getHeight();//屏幕常量logoHeight
            ViewGroup.LayoutParams attributes = new ViewGroup.LayoutParams(logoWidth, logoHeight);//铺满屏幕
            View container = LayoutInflater.from(this).inflate(R.layout.toast_pic_big, null);
            dialog.setContentView(container, attributes);
            dialog.setCanceledOnTouchOutside(true);
            ImageView logo = container.findViewById(R.id.image);
            // The entry's path is opened through a file URI and decoded to a full bitmap; if an
            // IOException occurs, the preview still opens but stays empty.
            Uri imageUri = Uri.fromFile(new File(Carmer_file.get(position).getPath()));
            InputStream in;
            try {
                in = getContentResolver().openInputStream(imageUri);
                Bitmap bmpDraw = BitmapFactory.decodeStream(in);
                logo.setImageBitmap(bmpDraw);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.show();
            // Tapping the image or outside it closes the preview.
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The four request codes tell onActivityResult which picker or recorder returned.
     */
    private static final int VIEDO_REQUEST_CODE = 1;//跳到视频相册请求码
    private static final int VIEDOS_CODE = 2;//跳到视频拍摄请求码
    private static final int IMAGE_REQUEST_CODE = 3;//跳到相册请求码
    private static final int CAMERA_REQUEST_CODE = 4;//跳到相机请求码
    /**
     * Set before launching the camera or video recorder on pre-N devices; the CAMERA_REQUEST_CODE
     * result reads it back as the photo.
     */
    private File currentImageFile;//拍摄输出文件

    /**
     * Shared between gallery results and takePhoto. On N and later the camera result is resolved
     * from the content URI takePhoto stored here, so it must not be overwritten before the camera
     * returns.
     */
    private Uri uri;

    //activityResult返回结果监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaPlayer mediaPlayer;
        int duration;
        switch (requestCode) {
            case VIEDO_REQUEST_CODE://视频相册
                // A cancelled gallery pick returns no data and leaves the lists unchanged.
                if (data == null)
                    return;
                uri = data.getData();
                String videoPath = ComantUtils.getPath(uri, this);
                File video = new File(videoPath);
                // The video's duration is read by preparing a MediaPlayer on its resolved path.
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(video.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration = mediaPlayer.getDuration();
                // Converts milliseconds to seconds. For example, 20500 ms gives 20.5 and is
                // rejected, while exactly 20000 ms gives 20.0 and is kept.
                double time = duration / 1000.0;
                if (time > 20) {
                    MyToast.show(this, "选择的视频大于20秒，请重新选择");
                    mediaPlayer.release();
                } else {
                    mediaPlayer.release();
                    // Replaces the single slot, whether it held the placeholder or an earlier
                    // video.
                    vide_File.remove(0);
                    vide_File.add(video);
                    videoAdapter.setChannel_info(vide_File);
                    videoAdapter.notifyDataSetChanged();
                }
                break;
            case VIEDOS_CODE://视频拍摄
                // A cancelled recording leaves the placeholder in place.
                if (resultCode == RESULT_CANCELED)
                    return;
                vide_File.remove(0);
                //这里是拍摄视频之后返回的结果
                Debug.e(ComantUtils.getFilePath(Act_Dissent.this, uriVideo));
                // The recorded video's path comes from the output URI chosen before recording, not
                // from the result intent.
                vide_File.add(new File(ComantUtils.getFilePath(Act_Dissent.this, uriVideo)));
                videoAdapter.setChannel_info(vide_File);
                videoAdapter.notifyDataSetChanged();
                break;
            case IMAGE_REQUEST_CODE://这里是跳到相册后返回的照片的路径
                if (data == null)
                    return;
                uri = data.getData();
                String path = ComantUtils.getPath(uri, this);
                File file = new File(path);
                backCarme(file);
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_CANCELED)
                    return;
                File currentImage;//拍摄得到的图片
                // Before N the output file was known in advance; from N on the path is looked up
                // from the content URI held in uri.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    currentImage = currentImageFile;
                } else {
                    String imagePath = ComantUtils.getPath(uri, this);
                    currentImage = new File(imagePath);
                }
                // Camera and gallery photos both pass through compression before they reach the
                // grid.
                backCarme(currentImage);
                break;
        }
    }

    /**
     * 调用相机点击处理
     */
    protected void takePhoto() {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // WRITE_EXTERNAL_STORAGE is checked again here; without it the camera is not opened and a
        // system permission request with code 11 is made instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            try {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.putExtra("camerasensortype", 2);
                imageCaptureIntent.putExtra("autofocus", true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String filename = timeStampFormat.format(new Date());
                    currentImageFile = new File(saveDir, filename + ".jpg");
                    uri = Uri.fromFile(currentImageFile);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    ContentValues contentValues = new ContentValues();
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // If no app handles the capture intent, the exception is only printed and nothing
                // opens.
                startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //删除
    @Override
    public void onBackImgShut(int position) {
        // Removing a photo can leave the list without an add tile, so one is appended when the
        // last entry is a real photo and fewer than eight remain. For example, deleting one of
        // eight photos leaves seven real entries, and the placeholder brings it back to eight.
        Carmer_file.remove(position);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            if (Carmer_file.size() < 8) {
                File file = new File("");
                Carmer_file.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //多张压缩
    public void backCarme(File file) {
        // Compressed copies are written under mywork on external storage.
        File outputDir = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(outputDir.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Carmer_file.add(0, file);
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Debug.e("onError--------" + e.getLocalizedMessage());
                    }
                }).launch();
    }

    @Override//删除视频
    public void onBackShut(int position) {
        // The placeholder is put back so the list keeps its single entry and the grid shows the
        // add tile again.
        vide_File.remove(position);
        File file1 = new File("");
        vide_File.add(file1);
        videoAdapter.notifyDataSetChanged();
    }

    //----------------------------点击查看视频---------------------------------------------

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The record/pick dialog opens only while the single slot still holds the placeholder.
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            }
            // A chosen video opens in the player activity, which receives its path in the PATH
            // extra.
            if (!TextUtils.isEmpty(vide_File.get(position).getPath())) {
                Intent intent = new Intent(getApplicationContext(), VideStartAct.class);
                intent.putExtra("PATH", vide_File.get(position).getPath());
                System.out.println("path= " + vide_File.get(position).getAbsoluteFile());
                startActivity(intent);
            }
        }
    };

}
