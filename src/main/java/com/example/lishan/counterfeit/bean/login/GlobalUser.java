/*
 * Keeps the signed-in user in one process-wide instance. The user is read lazily from
 * SharedPreferences, and a new JSON reply is written to both memory and disk. init must run first,
 * as App does in onCreate. Before that, context is null: reads return only what is in memory, and
 * writes update memory but skip disk.
 */
package com.example.lishan.counterfeit.bean.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lishan.counterfeit.bean.center.UserData;
import com.google.gson.Gson;

/**
 * 当前登录用户: kept as JSON in SharedPreferences "user" and in memory.
 */
public class GlobalUser {
    private static final String KEY = "user_data";
    private static Context context;
    private static GlobalUser instance;
    private UserData userData;

    /**
     * App 启动时调用
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
        // Replaces the instance, which drops any cached user.
        instance = new GlobalUser();
    }

    public static GlobalUser getInstance() {
        if (instance == null) {
            instance = new GlobalUser();
        }
        return instance;
    }

    /**
     * null when nobody is signed in
     */
    public UserData getUserData() {
        if (userData == null && context != null) {
            // getString gives null when nothing is saved, and Gson returns null for null input.
            // userData then stays null, so the next call reads prefs again.
            userData = new Gson().fromJson(prefs().getString(KEY, null), UserData.class);
        }
        return userData;
    }

    public void resetUserDataBySharedPref(String json) {
        userData = new Gson().fromJson(json, UserData.class);
        if (context != null) {
            // apply writes in the background; the in-memory copy is already set, so reads right
            // after this see the new user.
            prefs().edit().putString(KEY, json).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
