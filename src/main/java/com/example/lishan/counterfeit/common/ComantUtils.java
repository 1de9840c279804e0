package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.lishan.counterfeit.http.HttpUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 公共工具
 */
public class ComantUtils {

    /**
     * 服务器根地址 (every image/video path is serverRoot + relative path): the system property
     * counterfeit.server, else the production root.
     */
    public static String serverRoot = System.getProperty(HttpUtil.SERVER_PROPERTY, "https://api.service-host.example/");

    /**
     * 首页最近打开的入口 (1 企业, 2 店铺, 3 百业, 4 个人)
     */
    public static int PAGE_ID = 1;

    /**
     * 选择地址的请求码 / 结果码
     */
    public static final int Addr_Stats = 1001;
    public static final int Addr_Result = 1002;

    /**
     * 媒体 Uri 转文件路径: file: gives its path, content: the MediaStore DATA column (null when
     * the provider has no row for it)
     */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(uri, context);
    }

    public static RequestBody toRequestBody(String value) {
        return MultipartBody.create(MediaType.parse("text/plain"), value);
    }
}
