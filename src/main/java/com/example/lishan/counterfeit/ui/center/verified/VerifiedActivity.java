/*
 * Plain page titled 实名认证; start opens it from the given Context with the boolean passed in under
 * extra key isRegister.
 */
package com.example.lishan.counterfeit.ui.center.verified;

import android.content.Context;
import android.content.Intent;

import com.example.lishan.counterfeit.ui.PlainAct;

/**
 * 实名认证
 */
public class VerifiedActivity extends PlainAct {

    public VerifiedActivity() {
        super("实名认证");
    }

    public static void start(Context context, boolean isRegister) {
        Intent intent = new Intent(context, VerifiedActivity.class);
        intent.putExtra("isRegister", isRegister);
        context.startActivity(intent);
    }
}
