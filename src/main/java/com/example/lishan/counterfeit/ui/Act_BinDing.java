/*
 * Titled page 绑定账号; startBind opens it from the given Context with the id as string extra openId.
 */
package com.example.lishan.counterfeit.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 第三方登录后绑定账号
 */
public class Act_BinDing extends PlainAct {

    public Act_BinDing() {
        super("绑定账号");
    }

    public static void startBind(Context context, String openId) {
        Intent intent = new Intent(context, Act_BinDing.class);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
    }
}
