/*
 * Bottom dialog with two payment rows: a tap on the first reports 1 and the second reports 2 to
 * OnClick.onItemPayment, while cancel only closes it.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;

import com.example.lishan.counterfeit.R;

/**
 * 支付方式：微信 (1)、支付宝 (2)，取消只关闭。
 */
public class Dlg_Payment extends Dlg_Base {
    private final OnClick onClick;

    public Dlg_Payment(Context context, OnClick onClick) {
        super(context, R.layout.dlg_payment, R.id.dlg_pay_wx, R.id.dlg_pay_zfb);
        this.onClick = onClick;
    }

    @Override
    void onPick(int which) {
        onClick.onItemPayment(which);
    }

    public interface OnClick {
        void onItemPayment(int position);
    }
}
