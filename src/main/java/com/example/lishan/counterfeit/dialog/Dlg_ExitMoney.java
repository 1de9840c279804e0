/*
 * Shows the refundable deposit in a bottom choice dialog and passes taps on its three rows to the
 * caller's OnClick as 1, 2 or 3. The cancel row here is one of those three ids, so a tap on it is
 * reported rather than only closing the dialog. The description text starts as DES and
 * switchTextDes toggles it.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;

/**
 * 退押金：显示要退的押金。退押金说明 (1)、去钱包提现 (2)、取消 (3) 都交给 OnClick。
 */
public class Dlg_ExitMoney extends Dlg_Base {
    private static final String DES = "押金退还申请已提交，审核通过后押金将退回到您的钱包。";
    private static final String DES_MORE = "退押金说明：退还押金后将不能发布任务；押金退回钱包后，可在钱包中提现。";
    private final OnClick onClick;
    private final TextView des;

    public Dlg_ExitMoney(Context context, OnClick onClick, float deposit) {
        super(context, R.layout.dlg_exit_money, R.id.dlg_exit_switch, R.id.dlg_exit_wallet, R.id.dlg_exit_cancel);
        this.onClick = onClick;
        ((TextView) findViewById(R.id.dlg_exit_deposit)).setText("可退押金：" + deposit + "元");
        des = findViewById(R.id.dlg_exit_des);
        des.setText(DES);
    }

    /**
     * 在两段说明文字之间切换。
     */
    public void switchTextDes() {
        // The check compares by content, so any text other than DES, including DES_MORE, switches
        // back to DES.
        des.setText(DES.contentEquals(des.getText()) ? DES_MORE : DES);
    }

    @Override
    void onPick(int which) {
        onClick.onItem(which);
    }

    public interface OnClick {
        void onItem(int id);
    }
}
