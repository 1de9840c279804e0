package com.example.lishan.counterfeit;

import android.app.Application;

import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.lzy.okgo.OkGo;

/**
 * 应用: sets up the signed-in user store and hands the app's one OkHttpClient to OkGo.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalUser.init(this);
        OkGo.getInstance().init(this).setOkHttpClient(HttpUtil.client());
    }
}
