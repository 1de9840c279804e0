/*
 * Activity that collects a name, an address and a description, up to eight compressed photos and
 * one video of at most 20 seconds, then uploads them as one multipart request. initData reads the
 * "title" extra to pick the numeric type and labels, starts location, and seeds both grids with an
 * empty-path File that acts as the "add" cell. Taps on the grids open capture dialogs, and their
 * callbacks launch camera or gallery intents with request codes 1 to 4. Before each launch the
 * chosen target is stored in uri, uriVideo or currentImageFile, and onActivityResult reads it back
 * into Carmer_file or vide_File. The submit button checks the user's verification, then runs
 * bt_Submission, and a success response opens the details screen.
 */
package com.example.lishan.counterfeit.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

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

public class Act_BusinessShop extends BaseActRequest<addHonestBean>
        implements AdapterView.OnItemClickListener,
        LocationAddr.OnBackAddr, Dlg_Photograph.OnClick,
        BusinessShopGridAdapter.onBackImgShut,
        Dlg_Viedograph.OnViedoClick, BusinessShopGridVideoAdapter.onBackVideo {


    /**
     * Photo grid adapter; it is fed Carmer_file again after each change to that list.
     */
    private BusinessShopGridAdapter adapter;
    private MyGridView myGridView;
    private MyGridView myGridViewVideo;
    private LocationAddr locationAddr;
    private TextView addr;
    private BusinessShopGridVideoAdapter videoAdapter;
    /**
     * Single-slot video list: it always holds exactly one entry, either the empty-path placeholder
     * or the chosen video, because every result handler removes one entry and adds one.
     */
    List<File> vide_File;
    /**
     * Photo list, newest first, with the empty-path placeholder kept last while fewer than eight
     * real photos exist.
     */
    List<File> Carmer_file;
    private EditText shoping_name;
    private TextView tvname;
    private EditText qiyeName;
    private TextView region;
    private TextView context;
    private ACache aCache;

    /**
     * Sent as honest_type: 1, 2 or 4 depending on the "title" extra, and left at 1 for any other
     * title.
     */
    private int status = 1;
    /**
     * Filled by the location callback or the address picker; while unset, String.valueOf turns it
     * into the text "null" in the upload.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Shared by the gallery pick (request 3), the camera capture (request 4) and the video pick
     * (request 1); takePhoto sets it before launching so that request 4 can resolve the captured
     * file afterwards.
     */
    private Uri uri;


    @Override
    public int initLayoutId() {
        return R.layout.act_busihome_qiyenessshop;
    }

    @Override
    public void initView() {
        shoping_name = getView(R.id.business_shop_name);
        tvname = getView(R.id.business_shop_tvname);
        myGridView = getView(R.id.businessshop_myGridview);
        myGridViewVideo = getView(R.id.businessshop_myGridview_video);
        setOnClickListener(R.id.businessshop_addr);
        setOnClickListener(R.id.businesshp_button);
        // Bound to the same view id as shoping_name; bt_Submission reads the name through this
        // field.
        qiyeName = getView(R.id.business_shop_name);
        region = getView(R.id.qiyenessshon_region);
        // addr is bound to the same view as region, and both location callbacks and the address
        // picker write the address text here.
        addr = getView(R.id.qiyenessshon_region);
        context = getView(R.id.businhome_content);
    }

    private RxPermissions rxPermissions;
    /**
     * Pre-N capture target for both photos and recorded videos; only request 4 reads it back.
     */
    private File currentImageFile;

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        photo = new Dlg_Photograph(this, this);
        dlg_viedograph = new Dlg_Viedograph(this, this);
        locationAddr = new LocationAddr(this);
        // This activity is the OnBackAddr listener, so addr() receives the fix and can overwrite
        // the address text until the user picks one.
        locationAddr.startLocation(this);
        title = getIntent().getStringExtra("title");
        // Title "3" maps to status 4, not 3, so honest_type differs from the title for this case.
        if (title.equals("1")) {
            status = 1;
            setTitle1("填写企业信息");
            tvname.setText("企业信息");
            shoping_name.setHint("请输入企业信息名称");
        } else if (title.equals("2")) {
            setTitle1("填写店铺信息");
            status = 2;
            tvname.setText("店铺名称");
            shoping_name.setHint("请输入店铺名称");
        } else if (title.equals("3")) {
            setTitle1("填写百业信息");
            tvname.setText("百业评信");
            status = 4;
            shoping_name.setHint("请输入百业评信名称");
        }
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        // Runs once and puts the same empty-path File into both lists, so each grid starts with
        // only its add cell.
        for (int j = 0; j < 1; j++) {
            File file = new File("");
            Carmer_file.add(file);
            vide_File.add(file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);

        videoAdapter = new BusinessShopGridVideoAdapter(this, this);

        videoAdapter.setChannel_info(vide_File);
        // Prints the seeded paths; at this point the only path is the empty placeholder.
        for (int i = 0; i < vide_File.size(); i++) {
            System.out.println("vide =  " + vide_File.get(i).getPath());
        }
        myGridViewVideo.setAdapter(videoAdapter);
        // The video grid uses the separate onItemClickListener field, because this activity's own
        // onItemClick serves the photo grid.
        myGridViewVideo.setOnItemClickListener(onItemClickListener);

    }


    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    String title;

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.businesshp_button:
                String token = aCache.getAsString("token");
                // Submission is not direct: the power check's callback calls bt_Submission only
                // when the verification description differs from the fixed string.
                HttpUtil.checkUserPowered(token, "").subscribe(new ResultObservable(requestCallback));
                break;
            case R.id.businessshop_addr:
                startActivityForResult(Act_AddressSelection.class, ComantUtils.Addr_Stats);
                break;
        }
    }


    RequestCallback<CheckUserPoweredBean> requestCallback = new RequestCallback<CheckUserPoweredBean>() {
        @Override
        public void requestSuccess(CheckUserPoweredBean result, @Nullable String msg, int code) {
            // A matching description is only shown as a toast; the form is not submitted.
            if (result.getResult().getIs_oauth().getDesc().equals("未实名认证")) {
                MyToast.show(Act_BusinessShop.this, result.getResult().getIs_oauth().getDesc());
            } else {
                bt_Submission();
            }
        }

        @Override
        public void beforeRequest(Disposable d) {

        }

        @Override
        public void requestComplete() {

        }

        @Override
        public void requestError(@Nullable String msg, int code) {

        }


    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty-path placeholder is the add cell, so it opens the photo dialog. Any other
        // position shows that photo full screen.
        if (Carmer_file.get(position).getPath().equals("")) {
            photo.show();
        } else {
            final Dialog dialog = new Dialog(this);
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // The layout params use the full display width and height, so the preview dialog fills
            // the screen.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth, screenHeight);
            View dialogview = LayoutInflater.from(Act_BusinessShop.this).inflate(R.layout.toast_pic_big, null);
            dialog.setContentView(dialogview, lp);
            dialog.setCanceledOnTouchOutside(true);
            ImageView imageView = dialogview.findViewById(R.id.image);
            // The stored photo path is wrapped as a file Uri and read through the content
            // resolver; on an IOException the dialog still opens, just without an image.
            Uri uri = Uri.fromFile(new File(Carmer_file.get(position).getPath()));
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.show();
            // Tapping the image closes the preview, and so does a touch outside it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    @Override
    public void addr(AMapLocation data) {
        // A location fix overwrites both the address text and the coordinates, including any
        // earlier choice from the picker.
        addr.setText(data.getDescription());
        longitude = data.getLongitude();
        latitude = data.getLatitude();
    }

    Uri uriVideo = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the picker's result code must match; any other combination
        // falls through to the media request codes below.
        if (requestCode == ComantUtils.Addr_Stats && ComantUtils.Addr_Result == resultCode) {

            LocationBean info = (LocationBean) data.getSerializableExtra("item");
            longitude = info.getLongitude();
            latitude = info.getLatitude();
            addr.setText(info.getSnippet());
        } else {
            switch (requestCode) {
                case 1:
                    // Video picked from the gallery; returns when no intent came back.
                    if (data == null) {
                        return;
                    }
                    uri = data.getData();
                    final File file = new File(ComantUtils.getPath(uri, this));
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // getDuration is in milliseconds, so 21500 becomes 21.5 and is rejected, while
                    // exactly 20000 gives 20.0 and is accepted.
                    if (((double) mediaPlayer.getDuration() / 1000) > 20.00) {
                        toast("选择的视频大于20秒，请重新选择");
                        mediaPlayer.release();
                        return;
                    } else {
                        mediaPlayer.release();
                        // Replaces the single video slot, either the placeholder or the previous
                        // video.
                        vide_File.remove(0);
                        vide_File.add(file);
                        videoAdapter.setChannel_info(vide_File);
                        videoAdapter.notifyDataSetChanged();
                        break;
                    }
                case 2:
                    // uriVideo was set in onViedoItem just before the recorder was launched.
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    // The file path is resolved from the MediaStore or file Uri that the recorder
                    // was told to write to.
                    vide_File.remove(0);
                    Debug.e(ComantUtils.getFilePath(this, uriVideo));
                    vide_File.add(new File(ComantUtils.getFilePath(this, uriVideo)));
                    videoAdapter.setChannel_info(vide_File);
                    videoAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Image picked from the gallery; its content Uri is turned into a file path
                    // before compression.
                    if (data == null) {
                        return;
                    }
                    uri = data.getData();
                    backCarme(new File(ComantUtils.getPath(uri, this)));
                    break;
                case 4:
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    // Before Android N the camera wrote to currentImageFile; from N on, the
                    // MediaStore Uri inserted in takePhoto is turned into a path.
                    backCarme(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? currentImageFile : new File(ComantUtils.getPath(uri, this)));
                    break;
            }
        }
    }

    /**
     * Compresses a captured or picked image into the "mywork" folder on external storage, then
     * puts the result at the front of the photo list and refreshes the grid.
     */
    public void backCarme(File file) {
        File myWorkDir = new File(Environment.getExternalStorageDirectory(),
                "mywork");
        if (!myWorkDir.exists()) {
            myWorkDir.mkdirs();
        }
        Luban.with(this)
                .load(file)//传人要压缩的图片
                .ignoreBy(100)//忽略不压缩图片的大小
                .setTargetDir(myWorkDir.getPath())//设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Files with an empty path or a .gif extension are passed through without
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // With the placeholder kept last: starting from [add], seven photos give
                        // eight entries, and the eighth photo makes nine entries, so the last one
                        // (the add cell) is dropped, leaving eight photos and no add cell.
                        Carmer_file.add(0, file);
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression is only logged, and the photo list stays unchanged.
                        Debug.e("onError--------" + e.getLocalizedMessage());
                    }


                }).launch();
    }

    /**
     * Photo dialog callback: item 1 takes a picture, item 2 picks one from the gallery; both first
     * request storage and camera permissions.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onItem(final int item) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // When the permission result is false, the dialog is closed and a toast
                        // asks for the permission.
                        if (aBoolean) {
                            switch (item) {
                                case 1:
                                    takePhoto();
//拍照
                                    photo.dismiss();
                                    break;
                                case 2:
                                    photo.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                    // Request code 3 is handled in onActivityResult by compressing
                                    // the picked image.
                                    Act_BusinessShop.this.startActivityForResult(intent, 3);

                                    break;

                            }
                        } else {
                            photo.dismiss();
                            android.widget.Toast.makeText(Act_BusinessShop.this, "请打开拍照权限", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While the slot holds the placeholder, a tap opens the video dialog; the playback
            // check below then finds an empty path and does nothing.
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            }
            if (!TextUtils.isEmpty((vide_File.get(position).getPath()))) {
                // A real video path is played in VideStartAct, which gets the local path under the
                // "PATH" extra.
                Intent intent = new Intent(getApplicationContext(), VideStartAct.class);
                intent.putExtra("PATH", vide_File.get(position).getPath());
                System.out.println("path= " + ComantUtils.serverRoot + vide_File.get(position).getPath());
                Act_BusinessShop.this.startActivity(intent);
            }
        }
    };

    /**
     * Video dialog callback: item 1 records, with the result under request code 2; item 2 picks
     * from the gallery, with the result under request code 1.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViedoItem(final int item) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (item) {
                                case 1:
                                    dlg_viedograph.dismiss();
                                    //录制视频
                                    File path = new File(Environment.getExternalStorageDirectory(), "file_video");
                                    if (!path.exists()) {
                                        path.mkdirs();
                                    }
                                    // Before N a timestamped file Uri is used; from N on, an empty
                                    // MediaStore video row is inserted to get a content Uri the
                                    // recorder can write to.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String filename = timeStampFormat.format(new Date());
                                        currentImageFile = new File(path, filename + ".mp4");
                                        uriVideo = Uri.fromFile(currentImageFile);
                                    } else {
                                        ContentValues cValues = new ContentValues();
                                        uriVideo = getContentResolver().insert(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cValues);
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Asks the recorder to stop at 20 seconds, the same limit that
                                    // picked videos are checked against.
                                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);//限制录制时间
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo);
                                    Act_BusinessShop.this.startActivityForResult(intent, 2);
                                    break;
                                case 2:
                                    dlg_viedograph.dismiss();
                                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    Act_BusinessShop.this.startActivityForResult(intent, 1);
                                    break;
                            }
                        } else {
                            dlg_viedograph.dismiss();
                            android.widget.Toast.makeText(Act_BusinessShop.this, "请打开拍照权限", android.widget.Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    /**
     * Validates the name, then the address, then the content; the first empty one shows a toast
     * and stops. It then builds RequestBody parts and uploads them with the photo and video files.
     */
    public void bt_Submission() {
        String token = aCache.getAsString("token");
        if (TextUtils.isEmpty(qiyeName.getText().toString())) {
            MyToast.show(Act_BusinessShop.this, "请输入名称！");
            return;
        }
        if (TextUtils.isEmpty(addr.getText().toString())) {
            MyToast.show(Act_BusinessShop.this, "请选择地址！");
            return;
        }


        if (TextUtils.isEmpty(context.getText().toString())) {
            MyToast.show(Act_BusinessShop.this, "请输入内容！");
            return;
        }


        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", ComantUtils.toRequestBody(token));
        // honest_type carries status, which is 1, 2 or 4.
        params.put("honest_type", ComantUtils.toRequestBody(String.valueOf(status)));
        Debug.e("=honest_type=====" + status);

        params.put("title", ComantUtils.toRequestBody(qiyeName.getText().toString()));
        Debug.e("=title=====" + qiyeName.getText().toString());
        params.put("address", ComantUtils.toRequestBody(addr.getText().toString()));
        Debug.e("=address=====" + addr.getText().toString());


        params.put("content", ComantUtils.toRequestBody(context.getText().toString()));
        Debug.e("=content=====" + context.getText().toString());

        // Any NullPointerException while reading or wrapping the cached phone just leaves telno
        // out of the map.
        try {
            params.put("telno", ComantUtils.toRequestBody(aCache.getAsString("phone")));
            Debug.e("=telno=====" + aCache.getAsString("phone"));
        } catch (NullPointerException e) {
        }

        params.put("longitude", ComantUtils.toRequestBody(String.valueOf(longitude)));
        Debug.e("=longitude=====" + longitude);
        params.put("latitude", ComantUtils.toRequestBody(String.valueOf(latitude)));
        Debug.e("=latitude=====" + latitude);

        // Strips the trailing add placeholder from copies so only real files are uploaded; the
        // lists the grids display keep it.
        List<File> Carmer_file = new ArrayList<>(this.Carmer_file);
        List<File> vide_File = new ArrayList<>(this.vide_File);
        // The placeholder can only be last in the photo list and only the sole entry in the video
        // list, so a single check on each is enough.
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            Carmer_file.remove(Carmer_file.size() - 1);
        }
        if (vide_File.get(0).getPath().equals("")) {
            vide_File.remove(0);
        }
        // This activity is the callback, so the server reply arrives in requestSuccess.
        HttpUtil.addHonest(params, Carmer_file, vide_File).subscribe(new ResultObservable(this));

    }

    @Override
    public void requestSuccess(addHonestBean result, @Nullable String msg, int code) {
        // Only a message equal to "ok" moves on. The status passed on follows the title ("3" stays
        // "3"), and the server's honest_id opens Act_SearchDetails.
        if ("ok".equals(msg)) {
            Intent intent = new Intent();
            if (title.equals("1")) {
                intent.putExtra("status", "1");
                intent.putExtra("title", "企业信息");
            } else if (title.equals("2")) {
                intent.putExtra("status", "2");
                intent.putExtra("title", "店铺信息");
            } else if (title.equals("3")) {
                intent.putExtra("status", "3");
                intent.putExtra("title", "路边信息");
            }
            intent.putExtra("honest_id", result.getHonest_id());
            startAct(intent, Act_SearchDetails.class);
        }
    }

    private Dlg_Photograph photo;
    private Dlg_Viedograph dlg_viedograph;

    /**
     * Launches the camera with request code 4 after making sure the "myimage" folder exists; the
     * output target stored in uri or currentImageFile is what onActivityResult resolves later.
     */
    protected void takePhoto() {
        File path = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("camerasensortype", 2);//调用前置摄像头
            intent.putExtra("autofocus", true);//自动对焦
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = timeStampFormat.format(new Date());
                currentImageFile = new File(path, filename + ".jpg");
                uri = Uri.fromFile(currentImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                ContentValues cValues = new ContentValues();
                // From N on, an empty MediaStore image row supplies the content Uri the camera
                // writes to, and request 4 reads it back through ComantUtils.getPath.
                uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a photo, then re-adds the add cell when the last entry is a real photo and fewer
     * than eight entries remain; for example, deleting one of eight photos leaves seven, so the
     * add cell returns.
     */
    @Override
    public void onBackImgShut(int position) {
        Carmer_file.remove(position);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            if (Carmer_file.size() < 8) {
                File file = new File("");
                Carmer_file.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackShut(int position) {
        vide_File.remove(position);
        File file = new File("");
        vide_File.add(file);
        videoAdapter.notifyDataSetChanged();
    }
}
