/*
 * Completes the user's profile by collecting a nickname and an avatar taken with the camera or
 * picked from the gallery. The chosen picture ends up in the file field: request code 1 is the
 * gallery and 2 is the camera, and camera() prepares uri and currentImageFile for
 * onActivityResult. On save, Avatar compresses the file with Luban and uploads it as multipart
 * together with the cached token, an optional password and the nickname. A successful reply
 * refreshes GlobalUser, reloads the avatar from the server and moves on to VerifiedActivity.
 */
package com.example.lishan.counterfeit.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.utils.GsonUtil;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Act_UserInformation extends BaseAct implements Dlg_Photograph.OnClick {
    private EditText nickName;
    private ImageView haderImage;
    private ACache aCache;
    private Dlg_Photograph photo;
    private RxPermissions rxPermissions;
    /**
     * The picture to upload. It stays null until a picture is chosen, and a save without one
     * assigns it a new path.
     */
    private File file = null;
    /**
     * Target file that camera() creates. The camera result reads it back below Android N.
     */
    private File currentImageFile;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Either the camera's output location or the URI of the picked gallery image.
     */
    Uri uri;

    @Override
    public void initView() {
        setTitle1("用户信息");
        aCache = ACache.get(this);
        setOnClickListener(R.id.userinformation_bt);
        nickName = getView(R.id.userinformation_nickname);
        setOnClickListener(R.id.userinformation_hader);
        haderImage = getView(R.id.userinformation_imagehadert);
    }

    @Override
    public void initData() {
        mSVProgressHUD = new SVProgressHUD(this);
        // 权限
        rxPermissions = new RxPermissions(this);
        photo = new Dlg_Photograph(this, this);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.userinformation_hader:  //头像
                photo.show();
                break;
            case R.id.userinformation_bt:    //保存按钮
                // The nickname is required and is checked before any picture handling.
                if (TextUtils.isEmpty(nickName.getText().toString())) {
                    MyToast.show(this, "请输入昵称！");
                    return;
                }
                if (file == null) {
                    // With no picture chosen, a timestamped path under "myimage" is assigned but
                    // not created, and that path is what gets compressed.
                    File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The pattern gives a 14-digit name, so two saves within the same second
                    // produce the same name.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String pictureName = format.format(new Date());
                    file = new File(dir, pictureName + ".jpg");
                }


                Avatar();
                break;
        }
    }

    @Override
    public void onItem(int id) {
        switch (id) {
            // Item 1 is the camera and item 2 is the gallery. Both request storage and camera
            // permissions and act on the single Boolean the request emits.
            case 1:
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    camera();
                                } else {
                                    Toast.makeText(Act_UserInformation.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                // Dismisses the dialog after subscribing here, while item 2 dismisses it before
                // requesting.
                photo.dismiss();
                break;
            case 2:
                photo.dismiss();
                // 在此处处理请求权限，并且设置监听器
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // Request code 1 sends the pick to the gallery branch of
                                    // onActivityResult.
                                    startActivityForResult(intent, 1);
                                } else {
                                    Toast.makeText(Act_UserInformation.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Wraps each plain form value as a text/plain part of the multipart upload.
     */
    public static RequestBody toRequestBody(String value) {
        return MultipartBody.create(MediaType.parse("text/plain"), value);
    }

    public void camera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String pictureName = format.format(new Date());
        currentImageFile = new File(dir, pictureName + ".jpg");
        // A failure to create the file is only printed, and the capture intent is still sent.
        if (!currentImageFile.exists()) {
            try {
                Debug.e("---------创建");
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below N the camera writes to a file URI for currentImageFile. From N on, an empty
        // MediaStore entry is inserted instead, so the picture lands there and the result path is
        // resolved from uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            currentImageFile = new File(dir, pictureName + ".jpg");
            uri = Uri.fromFile(currentImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            ContentValues contentValues = new ContentValues();
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Request code 2 routes the result to the camera branch.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // No data means nothing was picked, so the previous picture stays.
                if (data == null) {
                    return;
                }
                uri = data.getData();
                // Converts the picked content URI into a file path so that Glide and Luban can
                // read it as a File.
                file = new File(ComantUtils.getPath(uri, this));
                Glide.with(this).load(file).into(haderImage);
                break;
            case 2:
                // A cancelled capture leaves no picture: its empty file goes, the avatar stays.
                if (resultCode != RESULT_OK) {
                    currentImageFile.delete();
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    file = currentImageFile;
                } else {
                    // From N on, the captured picture lives in the MediaStore entry, so its path
                    // is resolved from the inserted uri.
                    file = new File(ComantUtils.getPath(uri, this));
                }
                //使用第三方加载图片
                Glide.with(this)
                        .load(file)
                        .into(haderImage);
                break;
        }
    }

    public void Avatar() {
        // Luban writes the compressed copy into this directory.
        File mWorkingPath = new File(Environment.getExternalStorageDirectory(), "mywork");
        // 如果文件夹不存在则创建
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(mWorkingPath.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in ".gif", in any letter case, are
                        // compressed. Other files pass through as they are.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Map<String, RequestBody> map = new HashMap<>();
                        // The token comes from the cache that the login screen fills. The password
                        // part is added only when a non-empty one is cached.
                        map.put("token", toRequestBody(aCache.getAsString("token")));
                        String password = aCache.getAsString("password");
                        if (!TextUtils.isEmpty(password)) {
                            map.put("password", toRequestBody(password));
                        }
                        map.put("nickname", toRequestBody(nickName.getText().toString()));
                        HttpUtil.editUserInfo(
                                map, file.getPath())
                                .subscribe(new ResultObservable(requestAvatar));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Debug.e("onError--------" + e.getLocalizedMessage());
                    }
                }).launch();
    }

    /**
     * Shows the HUD when the upload starts and dismisses it on error, on completion and on
     * success.
     */
    RequestCallback<UserData> requestAvatar = new RequestCallback<UserData>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("正在提交...");
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
            MyToast.show(Act_UserInformation.this, msg);
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(UserData data, @Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
            // The reply is saved into GlobalUser before msg is checked, so it is stored even when
            // msg is not "ok".
            GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
            // Only the reply message "ok" reloads the avatar from serverRoot plus the returned
            // headimgurl, opens VerifiedActivity with true and closes this screen.
            if ("ok".equals(msg)) {
                //Glide使用
                Glide.with(Act_UserInformation.this)
                        .load(ComantUtils.serverRoot + GlobalUser.getInstance().getUserData().getHeadimgurl())
                        .into(haderImage);
                VerifiedActivity.start(Act_UserInformation.this, true);
                finish();
            }
        }
    };

    @Override
    public int initLayoutId() {
        return R.layout.act_userinformation;
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }
}
