/*
 * Collects a personal report (name, ID number, phone, free text, up to eight photos, one video and
 * the device location) and submits it as a map of RequestBody parts plus file lists. initData
 * seeds the photo list and the video list with an empty-path File that the grid adapters show as
 * the add tile. Tapping that tile opens a photo or video dialog, whose choices pass a permission
 * request and start the camera, the recorder or a picker. onActivityResult maps request codes 1–4
 * back into the lists; photos first go through Luban compression in backCarme. The location
 * callback fills addr and the coordinates, which bt_Submission requires before sending; an "ok"
 * reply opens the details screen.
 */
package com.example.lishan.counterfeit.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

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
 * Acts as its own listener for the location result, photo-grid taps, both source dialogs and the
 * two adapters' delete callbacks. The lists Carmer_file and vide_File are shared across all of
 * these and the submit.
 */
public class Act_PersonalComment extends BaseActRequest<addHonestBean> implements LocationAddr.OnBackAddr, AdapterView.OnItemClickListener,Dlg_Photograph.OnClick,Dlg_Viedograph.OnViedoClick,BusinessShopGridAdapter.onBackImgShut,BusinessShopGridVideoAdapter.onBackVideo{

    private BusinessShopGridAdapter adapter;
    private MyGridView myGridView;
    private MyGridView myGridViewVideo;
    private BusinessShopGridVideoAdapter videoAdapter;
    private TextView region;
    private Dlg_Photograph photo;
    private Dlg_Viedograph dlg_viedograph;
    /**
     * Target of the last camera capture on N and above, and also set by the gallery and video
     * picks. Case 4 reads it back, so it must still hold the camera Uri when the camera returns.
     */
    private Uri uri;
    private EditText qiyeName, idcard_no, telno;
    private TextView context;
    private LocationAddr locationAddr;
    private int status = 1;
    String title;
    /**
     * Carmer_file holds chosen photos, followed by one empty-path add slot while fewer than 8
     * photos are chosen. vide_File always has exactly one entry: either the empty-path slot or the
     * chosen video.
     */
    List<File> vide_File, Carmer_file;
    private RxPermissions rxPermissions;
    private File currentImageFile; // 相机拍照的图片文件
    private ACache aCache;
    private TextView tvname;

    @Override
    public int initLayoutId() {
        return R.layout.act_personalcomment;
    }

    @Override
    public void initView() {
        setTitle1("填写个人信息");
        // Keeps the soft keyboard closed when the form first opens, even though it starts with
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        myGridView = getView(R.id.personalcomment_myGridview);
        myGridViewVideo = getView(R.id.personalcomment_myGridview_video);
        setOnClickListener(R.id.personalcomment_button);
        qiyeName = getView(R.id.personalcomment_shop_name);
        idcard_no = getView(R.id.businessshop_idcard_no);
        telno = getView(R.id.businessshop_telno);
        context = getView(R.id.businessshop_content);
    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        Carmer_file = new ArrayList<>();

        adapter = new BusinessShopGridAdapter(this,this);
        photo = new Dlg_Photograph(this,this);
        dlg_viedograph = new Dlg_Viedograph(this,this);
        // Runs once, so each list starts with one shared empty-path File. That File is the add
        // slot the adapters and click handlers test for with getPath().equals("").
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
            vide_File.add(file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);

        videoAdapter = new BusinessShopGridVideoAdapter(this,this);
        videoAdapter.setChannel_info(vide_File);
        myGridViewVideo.setAdapter(videoAdapter);
        myGridViewVideo.setOnItemClickListener(onItemClickListener);
        locationAddr = new LocationAddr(this);
        // Location arrives asynchronously through addr(). Until it does, addr stays null and
        // bt_Submission refuses to send.
        locationAddr.startLocation(this);

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.personalcomment_button:
                bt_Submission();
                break;
        }
    }

    String addr;

    /**
     * Checks the name, address, ID number and content in that order and stops at the first empty
     * one with a toast. The phone number is optional. Then it builds the form parts with
     * honest_type fixed to "3" and sends the photo and video lists without their add slots.
     */
    public void bt_Submission() {
        String token = aCache.getAsString("token");
        if (TextUtils.isEmpty(qiyeName.getText().toString())) {
            MyToast.show(this, "请输入名称！");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            MyToast.show(this, "请重新获取地址！");
            return;
        }
        if (TextUtils.isEmpty(idcard_no.getText().toString())) {
            MyToast.show(this, "请输入身份证号码！");
            return;
        }

        if (TextUtils.isEmpty(context.getText().toString())) {
            MyToast.show(this, "请输入内容！");
            return;
        }

        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        map.put("honest_type", ComantUtils.toRequestBody("3"));
        map.put("title", ComantUtils.toRequestBody(qiyeName.getText().toString()));
        map.put("address", ComantUtils.toRequestBody(addr));
        Debug.e("=address=====" + addr);
        map.put("idcard_no", ComantUtils.toRequestBody(idcard_no.getText().toString()));
        Debug.e("=idcard_no=====" + idcard_no.getText().toString());
        map.put("content", ComantUtils.toRequestBody(context.getText().toString()));
        Debug.e("=content=====" + context.getText().toString());
        map.put("telno", ComantUtils.toRequestBody(telno.getText().toString()));
        Debug.e("=telno=====" + telno.getText().toString());
        // longitude and latitude are boxed Doubles, null until the first fix. They are set in the
        // same callback as addr, so the addr check above keeps them non-null here.
        map.put("longitude", ComantUtils.toRequestBody(String.valueOf(longitude)));
        Debug.e("=longitude=====" + longitude);
        map.put("latitude", ComantUtils.toRequestBody(String.valueOf(latitude)));
        Debug.e("=latitude=====" + latitude);
        // Copies are sent, so the grids keep their tiles for a second submit.
        List<File> Carmer_file = new ArrayList<>(this.Carmer_file);
        List<File> vide_File = new ArrayList<>(this.vide_File);
        // The photo slot sits at the end and the video slot at index 0. For example, 3 photos plus
        // the slot send 3 files, and an untouched video list sends an empty list.
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            Carmer_file.remove(Carmer_file.size() - 1);
        }
        if (vide_File.get(0).getPath().equals("")) {
            vide_File.remove(0);
        }

        HttpUtil.addHonest(map, Carmer_file, vide_File).subscribe(new ResultObservable(this));

    }

    @Override
    public void requestSuccess(addHonestBean result, @Nullable String msg, int resultCode) {
        // Navigates only when the message is exactly "ok". Any other success message leaves the
        // user on the form.
        if ("ok".equals(msg)){
            Intent intent = new Intent();
            intent.putExtra("title", "个人信息");
            intent.putExtra("status", "4");
            intent.putExtra("honest_id", result.getHonest_id());
            startAct(intent, Act_SearchDetails.class);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItem(final int position) {
        // Called by the photo dialog: position 1 takes a picture (takePhoto), position 2 opens the
        // gallery picker (request code 3), and other positions do nothing. Storage and camera
        // permissions are requested together before either action.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (position) {

                                case 1:
                                    takePhoto();
                                    photo.dismiss();
                                    break;
                                case 2:
                                    photo.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 3);
                                 break;
                            }
                        } else {
                            photo.dismiss();
                            Toast.makeText(Act_PersonalComment.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The grid shows at most 8 tiles, so taps beyond index 7 are ignored.
        if (position > 7) {
            return;
        }

        if (Carmer_file.size() > 8) {
            return;
        }
        // The empty-path add slot (there while fewer than 8 photos are chosen) opens the photo
        // source dialog. Any other position opens a full-screen preview of that photo.
        if (Carmer_file.get(position).getPath().equals("")) {
            photo.show();
        } else {
            final Dialog dialog = new Dialog(this);
            Display display = getWindowManager().getDefaultDisplay();
            int displayheigth = display.getHeight();
            int display_width = display.getWidth();
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(display_width, displayheigth);
            View view1 = LayoutInflater.from(Act_PersonalComment.this).inflate(R.layout.toast_pic_big, null);
            dialog.setContentView(view1, param);
            dialog.setCanceledOnTouchOutside(true);
            ImageView image = view1.findViewById(R.id.image);

            // The photo is read through the content resolver from a file Uri and decoded at full
            // size for the full-screen dialog. A read failure only logs, leaving the image empty.
            Uri uri = Uri.fromFile(new File(Carmer_file.get(position).getPath()));
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }

            dialog.show();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void addr(AMapLocation addr) {
        this.addr = addr.getDescription();
        longitude = addr.getLongitude();
        latitude = addr.getLatitude();

    }

    private Double longitude, latitude;

    protected void takePhoto() {
        // The myimage folder is used only below Android N, where the camera writes to a
        // timestamped file in it.
        File file = new File(Environment.getExternalStorageDirectory(), "myimage");
        //file.mkdirs()创建路径，mkdir()仅仅能创建一级文件夹
        if (!file.exists()) { //判断文件夹是否已经创建
            file.mkdirs(); //创建文件夹
        }
        // Without write permission this only starts the runtime request (code 11). In that branch
        // the camera is not launched, so the user has to tap again.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            11);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("camerasensortype", 2);
                intent.putExtra("autofocus", true);//自动对焦
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String fileName = dateformat.format(new Date());
                    currentImageFile = new File(file, fileName + ".jpg");
                    uri = Uri.fromFile(currentImageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    // Inserting empty ContentValues creates a new MediaStore image row. The camera
                    // writes into its content Uri, and case 4 later turns that Uri into a file
                    // path.
                    ContentValues contentValues = new ContentValues();
                    //创建文件
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    //将文件地址传给第三方应用
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException anf) {
                anf.printStackTrace();
            }
        }
    }

    private Uri uriVideo = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(requestCode+"----requestCode---------resultCode---" + resultCode);
        switch (requestCode) {

            // Picked video (request code 1). A null intent means the picker returned nothing; the
            // result code is not checked.
            case 1://视频文件
                if (data == null) {
                    return;
                }
                uri = data.getData();
                File video = new File(ComantUtils.getPath(uri, this));
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(video.getAbsolutePath());
                    mp.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // getDuration() is in milliseconds. For example, 20500 ms gives 20.5 and is
                // rejected, while 20000 ms gives 20.0 and is accepted.
                double time = (double) mp.getDuration() / 1000;//获取视频时长


                if (time > 20) {
                    toast("选择的视频大于20秒，请重新选择");
                    mp.release();
                    return;
                }
                mp.release();

                // The video list has a single slot, so remove(0) drops the placeholder or the
                // earlier video before the new one is added.
                vide_File.remove(0);
                vide_File.add(video);
                videoAdapter.setChannel_info(vide_File);
                videoAdapter.notifyDataSetChanged();
                break;
            case 2://录像
                // A cancelled recording keeps the placeholder.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                vide_File.remove(0);
                Debug.e(ComantUtils.getFilePath(this, uriVideo));
                vide_File.add(new File(ComantUtils.getFilePath(this, uriVideo)));
                videoAdapter.setChannel_info(vide_File);
                videoAdapter.notifyDataSetChanged();
                break;

            case 3://选择的图片
                //获取图片的绝对路径
                if (data == null) {
                    return;
                }
                uri = data.getData();
                File file = new File(ComantUtils.getPath(uri, this));
                backCarme(file);
                break;
            case 4://相机返回
                // The camera was closed without taking a picture.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // Below N the file was named in takePhoto and kept in currentImageFile. On N and
                // above the MediaStore Uri stored in uri is resolved to a path.
                File file1 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? currentImageFile : new File(ComantUtils.getPath(uri, this));

                backCarme(file1);

                 break;

        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViedoItem(final int position) {
        // Called by the video dialog: position 2 picks an existing video (request code 1), and
        // position 1 records a new one (request code 2). Other positions do nothing.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (position) {
                                case 2:
                                    dlg_viedograph.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 1);
                                    break;
                                case 1:
                                    dlg_viedograph.dismiss();
                                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                                    File movieDir = new File(externalStorageDirectory, "file_video");

                                    //file.mkdirs()创建路径，mkdir()仅仅能创建一级文件夹
                                    if (!movieDir.exists()) { //判断文件夹是否已经创建
                                        movieDir.mkdirs(); //创建文件夹
                                    }
                                    // This uses the same file-Uri versus MediaStore-Uri split
                                    // as takePhoto, and the result is read back from uriVideo in
                                    // case 2.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String fileName = dateformat.format(new Date());
                                        // Below N the recording target is a timestamped .mp4 in
                                        // file_video. That target is stored in currentImageFile,
                                        // which the photo capture also uses.
                                        currentImageFile = new File(movieDir, fileName + ".mp4");
                                        uriVideo = Uri.fromFile(currentImageFile);
                                    } else {
                                        ContentValues contentValues = new ContentValues();
                                        uriVideo = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    }

                                    Intent intent1 = new Intent();
                                    intent1.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                    //限制时长
                                    intent1.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo); //传递录像存放的地址
                                    startActivityForResult(intent1, 2);
                                    break;
                            }
                        } else {
                            dlg_viedograph.dismiss();
                            Toast.makeText(Act_PersonalComment.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Handles taps on the one-tile video grid. An empty slot opens the source dialog, and a chosen
     * video is played in VideStartAct with its path passed as "PATH".
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            }
            if (!TextUtils.isEmpty(vide_File.get(position).getPath())) {
                Intent intent = new Intent(getApplicationContext(), VideStartAct.class);
                intent.putExtra("PATH", vide_File.get(position).getPath());
                System.out.println("path= "+vide_File.get(position).getAbsoluteFile());
                startActivity(intent);
            }

        }
    };
        /**
         * 压缩单张图片 Listener 方式
         */
    public void backCarme(File file) {

        // 外部存储路径下面创建文件夹
        File myWorkDir = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!myWorkDir.exists()) {
            myWorkDir.mkdirs();
        }
            Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(myWorkDir.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression for empty paths and GIF files.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Adding a photo can push the list to 9 entries, and then the trailing add
                        // slot is dropped. For example, 7 photos plus the slot make 8, the new
                        // photo makes 9, and removing the last leaves 8 photos with no add tile.
                        Carmer_file.add(0, file);
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the photo is not added; the error is only logged.
                        Debug.e("onError--------" + e.getLocalizedMessage());
                    }
                }).launch();
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onBackImgShut(int position) {
        // Removes the deleted photo, then restores the add slot only if none is left and there is
        // room. For example, 8 photos with no slot become 7, the last entry is a real file, so a
        // slot is appended to make 8 tiles. If a slot is already last, nothing is added.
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
        // The video list holds one entry, so deleting it always puts the empty-path slot back and
        // keeps the size at 1.
        vide_File.remove(position);
        File file = new File("");
        vide_File.add(file);
        videoAdapter.notifyDataSetChanged();
    }
}
