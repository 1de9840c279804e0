/*
 * Collects a task posting form and submits it: title, description, requirements, head count,
 * address, contact, three ordered times, deposit, per-person commission, payment method and up to
 * eight images. The image grid is backed by Carmer_file. The photo dialog, the camera and album
 * results, the compression callback and the delete callback all edit that list, and an empty-path
 * File at its end stands for the add cell. Date picks write signTime, beginTime and endTime only
 * after order checks, and checkbox clicks set deposit and pay_methods. The submit button runs
 * payMetho, which posts the form with OkGo and hands a successful response to WeChat Pay or
 * Alipay; Alipay's outcome comes back through mHandler as a toast.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.alipay.sdk.app.PayTask;
import com.example.lishan.counterfeit.CashPayV2Bean;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.SdfTime;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.bean.PayResult;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.WxPayBean;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskBean;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;
import com.example.lishan.counterfeit.view.MyGridView;
import com.google.gson.Gson;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布界面
 */
public class Act_Publication extends BaseActRequest<addTaskBean> implements AdapterView.OnItemClickListener, Dlg_Photograph.OnClick, BusinessShopGridAdapter.onBackImgShut {
    private TextView addr;
    /**
     * Grid data in display order: picked images first, then one File with an empty path as the add
     * cell while fewer than eight images are held. Code throughout tests getPath().equals("") to
     * tell the add cell from an image.
     */
    List<File> Carmer_file;
    private EditText claim;
    private EditText num;
    private EditText ren;
    private TextView begin_time;
    private TextView end_time;
    private TextView sign_time;
    private TextView yongjin;
    private Dlg_Photograph photo;
    private BusinessShopGridAdapter adapter;
    /**
     * Deposit options, only one checked at a time. chooseDeposit takes a 1-based index into this
     * array.
     */
    private CheckBox[] cb = new CheckBox[7];
    /**
     * Amount string for the chosen deposit box, from "0" for cb1 up to "6000" for cb7 in steps of
     * 1000; stays null until a box is clicked.
     */
    private String deposit;
    private String token;
    private CheckBox cb8, cb9;
    private EditText title;
    /**
     * These three strings are set only when a pick passes the order checks in showDatePicker, and
     * they are what gets sent; the matching labels get the same text at the same moment.
     */
    private String beginTime;
    private String endTime;
    private String signTime;
    private MyGridView myGridView;
    private EditText desc;
    /**
     * "1" selects WeChat Pay (cb9) and "2" selects Alipay (cb8); payMetho refuses to submit while
     * it is empty.
     */
    private String pay_methods;
    private EditText telno;
    private EditText contact;
    private RxPermissions rxPermissions;
    /**
     * Capture target below Android N; from N on the camera writes to uri instead, and
     * onActivityResult reads whichever one matches the running version.
     */
    private File currentImageFile;
    /**
     * Shared between takePhoto and onActivityResult: the camera output location, or the last album
     * pick.
     */
    private Uri uri;
    private ACache aCache;
    /**
     * Used both to register the WeChat API and as appId in every PayReq, so the two must agree.
     */
    public static final String WXAppid = "YOUR_WX_APP_ID";
    private IWXAPI iwxapi;
    /**
     * Tells the shared date-picker callback which label it serves: 1 sign-up deadline, 2 task
     * start, 3 task end.
     */
    int time;


    @Override
    public int initLayoutId() {
        return R.layout.act_publication;
    }

    @Override
    public void initView() {
        setTitleback(R.string.Publication_title);
        title = getView(R.id.publication_title);
        desc = getView(R.id.publication_desc);
        claim = getView(R.id.publication_claim);
        num = getView(R.id.publication_use_people_num);
        contact = getView(R.id.publication_contact);
        telno = getView(R.id.publication_telno);
        sign_time = getViewAndClick(R.id.publication_last_sign_time);
        begin_time = getViewAndClick(R.id.publication_task_begin_time);
        end_time = getViewAndClick(R.id.publication_task_end_time);
        myGridView = getView(R.id.publication_myGridview);
        // Array slots follow box order, so chooseDeposit(n) checks cb[n-1]; reordering these lines
        // would check the wrong box.
        cb[0] = getViewAndClick(R.id.publication_cb1);
        cb[1] = getViewAndClick(R.id.publication_cb2);
        cb[2] = getViewAndClick(R.id.publication_cb3);
        cb[3] = getViewAndClick(R.id.publication_cb4);
        cb[4] = getViewAndClick(R.id.publication_cb5);
        cb[5] = getViewAndClick(R.id.publication_cb6);
        cb[6] = getViewAndClick(R.id.publication_cb7);
        cb8 = getViewAndClick(R.id.publication_cb8);
        cb9 = getViewAndClick(R.id.publication_cb9);
        ren = getView(R.id.publication_ren);
        setOnClickListener(R.id.publication_button);
        yongjin= getView(R.id.publication_yongjinzonge);
        addr = getViewAndClick(R.id.publication_region);

        // Recomputes the commission total when the per-person amount or the head count changes.
        TextWatcher total = new TextWatcher() {

            // Fires on every edit to either field and reads both fresh. For example, head count
            // "3" and commission "50" give peopleNum 3, commission 50 and the label "拥金总额：150元".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //需求人数
                int  peopleNum;
                try{
                // An empty head count counts as 0, so a valid commission alone shows a total of 0.
                if(num.getText().toString().equals("")){
                   peopleNum=0;
                }else{
                    peopleNum=Integer.valueOf(num.getText().toString());//页面输入的需求人数
                }

                 int commission;//佣金输入框值

                    commission=Integer.parseInt(ren.getText().toString().trim());//佣金输入框值

                    // A commission of 0 or below shows a toast instead and leaves the previous
                    // total in the label.
                    if(commission>0){
                     int  sum= peopleNum*Integer.valueOf(ren.getText().toString())    ;//人数*佣金
                        yongjin.setText("拥金总额："+sum+"元");
                    }else {
                        Toast.makeText(getApplicationContext(),"佣金必须大于0", Toast.LENGTH_SHORT).show();
                    }

                }catch (NumberFormatException e){
                    // Empty or non-integer commission text, or a head count past int range, lands
                    // here, and the total label keeps its previous value.
                    System.out.println("===========");
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        // One watcher object serves both fields, which is why it rereads both texts rather than
        // using the changed sequence s.
        ren.addTextChangedListener(total);
        num.addTextChangedListener(total);

    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        aCache = ACache.get(this);
        photo = new Dlg_Photograph(this, this);
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        // Runs once, seeding the grid with only the add cell.
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
            System.out.println("file" + i + "=" + file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Only payMetho is reached from the button; it validates and submits on its own.
            case R.id.publication_button://提交审核
                payMetho();
                break;
            // Each deposit box stores its amount and calls chooseDeposit with its 1-based
            // position. Clicking cb4, for instance, sets "3000" and leaves only cb[3] checked.
            case R.id.publication_cb1:
                chooseDeposit(1);
                deposit = "0";

                break;
            case R.id.publication_cb2:
                chooseDeposit(2);
                deposit = "1000";
                break;
            case R.id.publication_cb3:
                deposit = "2000";
                chooseDeposit(3);
                break;
            case R.id.publication_cb4:
                deposit = "3000";
                chooseDeposit(4);
                break;
            case R.id.publication_cb5:
                deposit = "4000";
                chooseDeposit(5);
               break;
            case R.id.publication_cb6:
                deposit = "5000";
                chooseDeposit(6);
                break;
            case R.id.publication_cb7:
                deposit = "6000";
                chooseDeposit(7);
                break;
            // A CheckBox flips itself before its click listener runs. If the click checked this
            // box the other one is cleared; if it unchecked it, it is checked again, so exactly
            // one payment box stays on once either is picked.
            case R.id.publication_cb8:
                pay_methods="2";
                if (cb8.isChecked()) {
                    cb9.setChecked(false);
                } else {
                    cb8.setChecked(true);
                }
                break;
            case R.id.publication_cb9:
                pay_methods="1";
                if (cb9.isChecked()) {
                    cb8.setChecked(false);
                } else {
                    cb9.setChecked(true);
                }
                break;
            case R.id.publication_region://发布地址
               // The chosen address comes back in onActivityResult under Addr_Stats and fills the
               // address label.
               startActivityForResult(Act_AddressSelection.class, ComantUtils.Addr_Stats);
                break;
            case R.id.publication_last_sign_time://最晚报名时间
                // The picker callback reads time when a value is picked, so it must be set before
                // showDatePicker opens the dialog.
                time=1;
                showDatePicker();
                break;
            case R.id.publication_task_begin_time://任务开始时间
                time=2;
                showDatePicker();
                break;
            case R.id.publication_task_end_time://任务截止时间
                time=3;
                showDatePicker();
                break;
        }
    }

    /**
     * 选择时间
     */
    public void showDatePicker() {
        // A new picker is built on every tap, so no state from an earlier pick carries over into
        // the wheels.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setDateRangeStart(2017, 1, 1);
        picker.setDateRangeEnd(Calendar.getInstance().get(Calendar.YEAR) + 5, 11, 11);
        picker.setSelectedItem(2018, 6, 16, 16, 43);
        // The hour and minute wheels only offer 9:00 through 20:30.
        picker.setTimeRangeStart(9, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setCanLinkage(false);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(0xFF0000FF);
        config.setAlpha(120);
        config.setVisible(false);
        picker.setLineConfig(config);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String minute) {
                Debug.e(year + month + day + hour + minute + "------------------");
                // Each pick is checked against the stage before it: sign-up must be now or later,
                // start after sign-up, end after start. Only an accepted pick sets the string
                // field that is sent; a stage not picked yet refuses the next one.
                String picked = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                // picked is parsed by SdfTime.dateToStamp; a ParseException leaves both the field
                // and the label unchanged.
                switch (time){
                    case 1:
                        try {
                            // Sign-up may equal the current moment to the millisecond; start and
                            // end must be strictly later than the stage before them.
                            if (SdfTime.dateToStamp(picked) >= System.currentTimeMillis()) {
                                signTime = picked;
                                sign_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                            }else {
                                MyToast.show(getApplicationContext(),"必须大于当前时间");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            // Without a sign-up time the start pick is refused. If sign-up is
                            // 10:00 and start is picked as 10:00, the values are equal, not
                            // greater, so the pick is refused too.
                            if (signTime != null && SdfTime.dateToStamp(picked) > SdfTime.dateToStamp(signTime)) {
                                beginTime = picked;
                                begin_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                            }else{
                                MyToast.show(getApplicationContext(),"必须大于报名截止时间");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 3:
                        try {
                            // The end time is checked only against beginTime. Changing an earlier
                            // stage later does not recheck the stages after it.
                            if (beginTime != null && SdfTime.dateToStamp(picked) > SdfTime.dateToStamp(beginTime)) {
                                endTime = picked;
                                end_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                            }else {
                                MyToast.show(getApplicationContext(),"必须大于开始时间");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                }


            }
        });
        picker.show();

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty-path cell is the add cell and opens the camera/album dialog. Every other cell
        // previews its image full-screen.
        if (Carmer_file.get(position).getPath().equals("")) {//拍照获取图片
            photo.show();
        } else {
            // The preview dialog is sized to the full screen reported by the default display.
            final Dialog dialog = new Dialog(this);
            Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            int width = d.getWidth();
            int height = d.getHeight();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.toast_pic_big, null);
            dialog.setContentView(dialogView, lp);
            dialog.setCanceledOnTouchOutside(true);
            ImageView imageView = dialogView.findViewById(R.id.image);
            Uri uri = Uri.fromFile(new File(Carmer_file.get(position).getPath()));
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // The file is decoded at full resolution through the content resolver; an
                // IOException leaves the dialog open with an empty image.
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }


            dialog.show();
            // Tapping the image closes the preview, and so does touching outside it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onItem(int item) {
        // Item 1 is the camera and item 2 is the album, as sent by Dlg_Photograph.
        switch (item) {
            case 1:
                //拍照所需要的权限
                rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The result is true only when all three permissions are granted;
                                // only then does takePhoto run.
                                if (aBoolean) {
                                    //所有请求的权限已经允许
                                    takePhoto();
                                } else {
                                    Toast.makeText(Act_Publication.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                // This runs as soon as the request is subscribed, not after the user answers, so
                // the dialog closes in either case.
                photo.dismiss();

                break;
            case 2:
                Debug.e("---从手机相册选择----");
                photo.dismiss();
                // Request code 1 sends the picked image to the album branch of onActivityResult.
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, 1);
                break;

        }
    }

    //拍照
    protected void takePhoto() {
        //创建目录，用于储存拍照后的图片
        File outputImage = new File(Environment.getExternalStorageDirectory(),"myimage");
        // The directory is created only for the pre-N path below, where the photo is written into
        // it.
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }

// 申请WRITE_EXTERNAL_STORAGE权限，第三个参数为整型的自定义常量（值>=0）
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 11 is passed to the system permission dialog; this method does not
            // start the camera on that branch.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    11);//自定义常量
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 将File对象转换成Uri对象，因为Uri标识着图片资源的
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Debug.e("----< 24--------");
                    // The file name is the current time to the second plus ".jpg", so two captures
                    // in the same second map to the same file.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String myphotoname = simpleDateFormat.format(new Date());

                    currentImageFile = new File(outputImage,myphotoname+ ".jpg");
                    uri = Uri.fromFile(currentImageFile);

                    // 指定拍照后图片的输出位置
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                } else {
                    ContentValues contentValues = new ContentValues();
                    // From N on, an empty MediaStore image row is inserted and its content URI
                    // becomes the camera output; onActivityResult turns that URI back into a path.
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }

                // 启动相机程序
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address result is handled first and returns, so its request code never reaches the
        // image switch.
        if (requestCode == ComantUtils.Addr_Stats && ComantUtils.Addr_Result == resultCode) {
            LocationBean bean = (LocationBean) data.getSerializableExtra("item");
            Debug.e("-------地址反回--"+bean.getSnippet());
            addr.setText(bean.getSnippet());
            return;
        } else {
            switch (requestCode) {
                //选择相册图片
                case 1:
                    // A cancelled album pick comes back with no data and is ignored here.
                    if (data == null) {
                        return;
                    }
                    // This overwrites the shared uri field, which also holds the pending camera
                    // target on N and later.
                    uri = data.getData();

                    // ComantUtils.getPath resolves the content URI to a file path, which backCarme
                    // then compresses.
                    String path0 = ComantUtils.getPath(uri, this);
                    File file = new File(path0);

                    backCarme(file);

                    break;
                case 2:
                    // Only a cancelled capture is filtered; any other result code goes on to read
                    // the capture file.
                    if (resultCode == RESULT_CANCELED) {
                        return;//取消拍照
                    }
                    File file1;
                    //判断安卓版本
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Below N the camera wrote straight to currentImageFile; otherwise the
                        // path is resolved from the MediaStore URI set in takePhoto.
                        file1 = currentImageFile;
                    } else {
                        String path1 = ComantUtils.getPath(uri, this);
                        file1 = new File(path1);
                    }

                    backCarme(file1);
                    break;
            }
        }


    }


    /****
     * 单选保证金选项
     */
    public void chooseDeposit(int index) {
        // Walks every box and checks only the one at index-1. An index of 0 or above 7 matches
        // none, so every box is cleared.
        for (int i = 0; i < cb.length; i++) {
            if (i == index - 1) {
                Debug.e("---indext----------" + i);
                cb[i].setChecked(true);
            } else {
                cb[i].setChecked(false);
            }
        }
    }

    /****
     * 提交审核
     */
    public void postData() {

        // Validates in field order and stops at the first empty one with its message. Unlike
        // payMetho, it does not check the time labels or the commission value.
        if (TextUtils.isEmpty(title.getText().toString())) {
            MyToast.show(this, "标题不能为空！");
            return;
        }

        if (TextUtils.isEmpty(desc.getText().toString())) {
            MyToast.show(this, "任务描述不能为空！");
            return;
        }

        if (TextUtils.isEmpty(claim.getText().toString())) {
            MyToast.show(this, "任务要求不能为空！");
            return;
        }

        if (TextUtils.isEmpty(num.getText().toString())) {
            MyToast.show(this, "需求人数不能为空！");
            return;
        }

        if (TextUtils.isEmpty(addr.getText().toString())) {
            MyToast.show(this, "地址不能为空！");
            return;
        }
        if (TextUtils.isEmpty(telno.getText().toString())) {
            MyToast.show(this, "电话不能为空！");
            return;
        }
        if (TextUtils.isEmpty(contact.getText().toString())) {
            MyToast.show(this, "联系人不能为空！");
            return;
        }
        if (TextUtils.isEmpty(ren.getText().toString())) {
            MyToast.show(this, "请输入佣金");
            return;
        }
        if(TextUtils.isEmpty(pay_methods)) {
            MyToast.show(this, "请选择支付方式！");
            return;
        }

        //用Map封装提交表单数据
        token = aCache.getAsString("token");

        // Each form field is wrapped as a RequestBody by ComantUtils.toRequestBody for the
        // multipart call below.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        map.put("title", ComantUtils.toRequestBody(title.getText().toString()));
        Debug.e("--title------" + title.getText().toString());
        map.put("desc", ComantUtils.toRequestBody(desc.getText().toString()));
        Debug.e("--desc------" + desc.getText().toString());
        map.put("claim", ComantUtils.toRequestBody(claim.getText().toString()));
        Debug.e("--claim------" + claim.getText().toString());
        map.put("use_people_num", ComantUtils.toRequestBody(num.getText().toString()));
        Debug.e("--use_people_num------" + num.getText().toString());
        map.put("address", ComantUtils.toRequestBody(addr.getText().toString()));
        Debug.e("--address------" + addr.getText().toString());
        map.put("telno", ComantUtils.toRequestBody(telno.getText().toString()));
        Debug.e("--telno------" + telno.getText().toString());
        map.put("contact", ComantUtils.toRequestBody(contact.getText().toString()));
        Debug.e("--contact------" + contact.getText().toString());

        // Time, deposit and payment values come from the fields set by the pickers and checkboxes,
        // not from the labels.
        map.put("last_sign_time", ComantUtils.toRequestBody(signTime));
        Debug.e("--last_sign_time------" + signTime);
        map.put("task_begin_time", ComantUtils.toRequestBody(beginTime));
        Debug.e("--task_begin_time------" + beginTime);
        map.put("task_end_time", ComantUtils.toRequestBody(endTime));
        Debug.e("--task_end_time------" + endTime);
        map.put("deposit", ComantUtils.toRequestBody(deposit));
        Debug.e("--deposit------" + deposit);
        map.put("commision_one", ComantUtils.toRequestBody(ren.getText().toString()));//佣金金额
        map.put("pay_methods",ComantUtils.toRequestBody(pay_methods));

        // This removes the add cell from Carmer_file itself, not from a copy, so the grid list
        // loses its add cell as well.
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            Carmer_file.remove(Carmer_file.size() - 1);

        }

        // The response is delivered to ResultObservable, built with this activity.
        HttpUtil.addDissent(map, Carmer_file).subscribe(new ResultObservable<addTaskBean>(this));


    }
    private void payMetho(){
        // Button handler. It validates the form, creates the task with its form fields and the
        // picked images, then starts the chosen payment.
        if (TextUtils.isEmpty(title.getText().toString())) {
            MyToast.show(this, "标题不能为空！");
            return;
        }

        if (TextUtils.isEmpty(desc.getText().toString())) {
            MyToast.show(this, "任务描述不能为空！");
            return;
        }

        if (TextUtils.isEmpty(claim.getText().toString())) {
            MyToast.show(this, "任务要求不能为空！");
            return;
        }

        if (TextUtils.isEmpty(num.getText().toString())) {
            MyToast.show(this, "需求人数不能为空！");
            return;
        }

        if (TextUtils.isEmpty(addr.getText().toString())) {
            MyToast.show(this, "地址不能为空！");
            return;
        }
        if (TextUtils.isEmpty(telno.getText().toString())) {
            MyToast.show(this, "电话不能为空！");
            return;
        }
        if (TextUtils.isEmpty(contact.getText().toString())) {
            MyToast.show(this, "联系人不能为空！");
            return;
        }
        // The three time labels are checked here. They only get text together with their string
        // fields, so a non-empty label means the matching field is set.
        if (TextUtils.isEmpty(sign_time.getText().toString())) {
            MyToast.show(this, "时间不能为空！");
            return;
        }
        if (TextUtils.isEmpty(begin_time.getText().toString())) {
            MyToast.show(this, "时间不能为空！");
            return;
        }
        if (TextUtils.isEmpty(end_time.getText().toString())) {
            MyToast.show(this, "时间不能为空！");
            return;
        }
        if (TextUtils.isEmpty(ren.getText().toString())) {
            MyToast.show(this, "请输入佣金");
            return;
        }
        if(TextUtils.isEmpty(pay_methods)) {
            MyToast.show(this, "请选择支付方式！");
            return;
        }


        // A parsed commission below 1 stops the submit with a message.
        try{
            int  commission=Integer.parseInt(ren.getText().toString());

            if(commission<1){
                MyToast.show(this, "佣金必须大于0！");
                return;
            }

        }catch (NumberFormatException e){
        }

        //用Map封装提交表单数据

        Map<String, String> map = new HashMap<>();
        // The token is read from the ACache entry "token" when the form is submitted.
        map.put("token", aCache.getAsString("token"));
        map.put("title", title.getText().toString());
        map.put("desc", desc.getText().toString());
        map.put("claim", claim.getText().toString());
        map.put("use_people_num", num.getText().toString());
        map.put("address", addr.getText().toString());
        map.put("telno", telno.getText().toString());
        map.put("contact", contact.getText().toString());
        map.put("last_sign_time",signTime);
        map.put("task_begin_time", beginTime);
        map.put("task_end_time", endTime);
        map.put("deposit", deposit);
        map.put("commision_one", ren.getText().toString());//佣金金额
        map.put("pay_methods", pay_methods);
        // Works on a copy, so the grid keeps its add cell. File.equals compares paths, so
        // remove(new File("")) drops the first entry whose path is empty.
        List<File> images = new ArrayList<>(Carmer_file);
        images.remove(new File(""));//添加格子不上传


        // The form map goes out as plain parameters and every remaining image is attached under
        // the one field "images".
        OkGo.<String>post("https://api.task-service.example/api.php/Task/addTask")
                .params(map)
                .addFileParams("images", images)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {


                        System.out.println("data= "+response.body());

                        // A refused reply shows its message. "1" goes to WeChat Pay and "2" to
                        // Alipay. Any other value leaves the response unused.
                        ResultBean reply = new Gson().fromJson(response.body(), ResultBean.class);
                        // The body is parsed twice: first as ResultBean to read code and message,
                        // then again by the chosen payment method as its own bean.
                        if (reply.getCode() != C.REQUEST_SUCCESS) {
                            MyToast.show(Act_Publication.this, reply.getDes());
                        } else if("1".equals(pay_methods)){

                            toWXPay(response.body());//微信支付

                        }else if("2".equals(pay_methods)){

                            payV21(response.body());//支付宝支付

                        }

                    }
                });



    }
    private void toWXPay(String json) {

        // A new API instance is created and registered with WXAppid on every payment.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(WXAppid);
        System.out.println("json11= "+json);

        //json解析数据

        final WxPayBean.Data.Pre_pay_result.Pre_pay_params params = new Gson()
                .fromJson(json, WxPayBean.class).getData().getPre_pay_result().getPre_pay_params();

        // The prepay fields are read from data.pre_pay_result.pre_pay_params of the server reply
        // and copied into the request on a worker thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = WXAppid;
                req.nonceStr = params.getNoncestr();
                // The WeChat SDK expects the fixed value "Sign=WXPay" as the package for app
                // payments; the server's signature covers the other fields.
                req.packageValue = "Sign=WXPay";
                req.partnerId = params.getPartnerid();
                req.prepayId = params.getPrepayid();
                req.timeStamp = params.getTimestamp();
                req.sign = params.getSign();
                iwxapi.sendReq(req);
            }
        };

        // The payment outcome does not come back to this method.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    private void payV21( String json) {
        // For Alipay, pre_pay_params is a single order string passed straight to payV2.
        final String orderInfo=new Gson().fromJson(json,CashPayV2Bean.class).getData().getPre_pay_result().getPre_pay_params();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(Act_Publication.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; true lets the SDK show its loading view.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The result map goes to mHandler with what = 1, which is handled on the thread
                // that created the activity.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created when the activity is constructed, so handleMessage runs on the main thread and can
     * show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // getResult's return value is not used; only resultStatus decides which toast
                    // is shown.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Act_Publication.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Act_Publication.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * Base-class callback with the parsed addTaskBean. Only when msg is "ok" does it open
     * Act_PlatformProtocol with the extra "indext" set to "4".
     */
    @Override
    public void requestSuccess(addTaskBean response, @Nullable String msg, int code) {
        Toast.makeText(this, "ok" + response, Toast.LENGTH_SHORT).show();
        System.out.println("dddddd= " + response);
        if ("ok".equals(msg)) {
            Intent intent = new Intent();
            intent.putExtra("indext", "4");
            startAct(intent, Act_PlatformProtocol.class);
        }

    }




    @Override
    public void onBackImgShut(int pos) {
        // After a delete the list may lack an add cell. One is appended only when the last entry
        // is an image and fewer than eight entries remain. With eight images and no add cell,
        // deleting one leaves seven, so an add cell is appended and the list has eight entries
        // again.
        Carmer_file.remove(pos);
        if (!(Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) && Carmer_file.size() < 8) {

            File file = new File("");
            Carmer_file.add(file);

        }

        adapter.notifyDataSetChanged();
    }

    public void backCarme(File file) {
        // Compressed copies go to the "mywork" directory on external storage, which is created if
        // missing.
        File workfile = new File(Environment.getExternalStorageDirectory(),"mywork");
        if (!workfile.exists()) {
            workfile.mkdirs();
        }

        // Luban skips compressing files under 100 KB. The filter leaves gif files and empty paths
        // uncompressed as well.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(workfile.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // New images go in at index 0, so the add cell stays last.
                        Carmer_file.add(0, file);
                        // Reaching nine entries means eight images plus the add cell. The last
                        // entry is dropped, which removes the add cell and caps the grid at eight
                        // images.
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);

                        }

                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression only logs the message; the grid is left as it was.
                        Debug.e("onError--------" + e.getLocalizedMessage());
                    }
                }).launch();

    }


}
