/*
 * Stores and reads an account name and a password as strings in the private "login" preferences
 * file. Saves use apply, which writes to disk in the background but updates the in-memory values
 * at once, so a read right after a save sees the new value.
 */
package com.example.lishan.counterfeit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住的账号和密码
 */
public class SharedPre {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static void saveAccount(Context context, String account) {
        prefs(context).edit().putString("account", account).apply();
    }

    public static String getAccount(Context context) {
        // Both getters return null when nothing has been saved under their key.
        return prefs(context).getString("account", null);
    }

    public static void savePSD(Context context, String psd) {
        prefs(context).edit().putString("psd", psd).apply();
    }

    public static String getPSD(Context context) {
        return prefs(context).getString("psd", null);
    }
}
